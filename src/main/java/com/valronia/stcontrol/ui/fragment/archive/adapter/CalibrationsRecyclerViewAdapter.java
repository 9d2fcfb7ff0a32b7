/*
 * Binds a list of calibrations to rows that show a date and a description, and passes the
 * calibration id of a tapped row to the listener set through setItemClickListener. The list is
 * kept as passed in, so showing a different list needs a new adapter.
 */
package com.valronia.stcontrol.ui.fragment.archive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.db.entity.Calibration;
import com.valronia.stcontrol.listener.ItemClickListener;

import java.util.List;

public class CalibrationsRecyclerViewAdapter extends RecyclerView.Adapter<CalibrationsRecyclerViewAdapter.ViewHolder> {

    private final List<Calibration> calibrations;
    /**
     * Must be set before any row is tapped, because the ViewHolder click handler calls it without
     * checking for null.
     */
    private ItemClickListener<Integer> itemClickListener;

    public CalibrationsRecyclerViewAdapter(List<Calibration> calibrations) {
        this.calibrations = calibrations;
    }

    public void setItemClickListener(ItemClickListener<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.fragment_archive_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Calibration calibration = calibrations.get(position);
        // Stored on the holder so that its click listener, which is created only once, reports the
        // id of whichever calibration is bound to that row after recycling.
        holder.calibrationId = calibration.getId();
        holder.dateOfCalibrationTextView.setText(calibration.getDate());
        setDescriptionOfCalibration(holder, calibration);
    }

    private void setDescriptionOfCalibration(ViewHolder holder, Calibration calibration) {
        // An empty description shows the placeholder string resource instead of a blank row.
        if (!calibration.getDescription().isEmpty()) {
            holder.descriptionOfCalibrationTextView.setText(calibration.getDescription());
        } else {
            holder.descriptionOfCalibrationTextView.setText(R.string.archive_fragment_void_description);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return calibrations != null ? calibrations.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public final View view;
        public final TextView dateOfCalibrationTextView;
        public final TextView descriptionOfCalibrationTextView;
        public int calibrationId;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.dateOfCalibrationTextView = view.findViewById(R.id.date_Of_calibration_text_view);
            this.descriptionOfCalibrationTextView = view.findViewById(R.id.description_Of_calibration_text_view);
            // calibrationId is read when the row is clicked, not when the listener is created, so
            // the value from the latest onBindViewHolder is used.
            view.setOnClickListener(v -> itemClickListener.onItemClick(calibrationId));
        }
    }
}
