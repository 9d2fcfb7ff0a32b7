/*
 * Lists calibration measurements in a RecyclerView, ordered by RawResult's natural ordering. New
 * results go into a TreeSet, which sorts them and keeps just one of any results that compare as
 * equal. After each addition the whole list is copied from the set and every row is redrawn. Each
 * row shows the id, the volume and five sensor values.
 */
package com.valronia.stcontrol.ui.fragment.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.protocol.model.RawResult;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class ResultRecyclerViewAdapter extends RecyclerView.Adapter<ResultRecyclerViewAdapter.ViewHolder> {

    /**
     * Indexed copy of sortedResults, so onBindViewHolder can look rows up by position; it is
     * rebuilt only in updateListOfResults.
     */
    private final List<RawResult> results = new ArrayList<>();
    /**
     * TreeSet needs RawResult to be Comparable, otherwise adding throws ClassCastException. Two
     * results that compareTo reports as equal share one row.
     */
    private final SortedSet<RawResult> sortedResults = new TreeSet<>();

    public void addResults(List<RawResult> results) {
        sortedResults.addAll(results);
        updateListOfResults();
    }

    public void addResult(RawResult rawResult) {
        sortedResults.add(rawResult);
        updateListOfResults();
    }

    /**
     * Rebuilds the full list on every addition, so adding n results one at a time copies the set n
     * times. notifyDataSetChanged redraws all rows rather than animating the new one.
     */
    private void updateListOfResults() {
        results.clear();
        results.addAll(sortedResults);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.fragment_view_data_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RawResult result = results.get(position);

        // Passing text rather than a number keeps setText from treating the id as a string
        // resource id.
        String id = String.valueOf(result.getId());
        holder.idTextView.setText(id);
        holder.volumeTextView.setText(result.getVolume());
        holder.dut1TextView.setText(getValueOfDut(result.getDut1()));
        holder.dut2TextView.setText(getValueOfDut(result.getDut2()));
        holder.dut3TextView.setText(getValueOfDut(result.getDut3()));
        holder.dut4TextView.setText(getValueOfDut(result.getDut4()));
        holder.dut5TextView.setText(getValueOfDut(result.getDut5()));
    }

    /**
     * A missing value (null, or the empty field of a sensor that is not connected) is shown as "-".
     */
    private String getValueOfDut(String value) {
        return value != null && !value.isEmpty() ? value : "-";
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView idTextView;
        private final TextView volumeTextView;
        private final TextView dut1TextView;
        private final TextView dut2TextView;
        private final TextView dut3TextView;
        private final TextView dut4TextView;
        private final TextView dut5TextView;

        public ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder, so binding only sets text.
            idTextView = view.findViewById(R.id.id_text_view);
            volumeTextView = view.findViewById(R.id.volume_text_view);
            dut1TextView = view.findViewById(R.id.dut1_text_view);
            dut2TextView = view.findViewById(R.id.dut2_text_view);
            dut3TextView = view.findViewById(R.id.dut3_text_view);
            dut4TextView = view.findViewById(R.id.dut4_text_view);
            dut5TextView = view.findViewById(R.id.dut5_text_view);
        }
    }
}
