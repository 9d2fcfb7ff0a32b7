/*
 * Shows a list that the caller replaces whole. Each row is bound with its name and address, and a
 * tap on a row hands that row's Device to the listener.
 */
package com.valronia.stcontrol.ui.activity.devicelist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.stcontrol.databinding.BluetoothDeviceBinding;
import com.valronia.stcontrol.listener.ItemClickListener;
import com.valronia.stcontrol.ui.activity.devicelist.model.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired devices by name and address and reports the tapped one.
 */
public class DeviceRecyclerViewAdapter extends RecyclerView.Adapter<DeviceRecyclerViewAdapter.ViewHolder> {

    private final List<Device> devices = new ArrayList<>();
    private ItemClickListener<Device> onItemClickListener;

    /**
     * Copies into the adapter's own list, so later changes to the caller's list have no effect
     * until the next call; every row is then rebound.
     */
    public void setDevices(List<Device> devices) {
        this.devices.clear();
        this.devices.addAll(devices);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener<Device> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params only; RecyclerView attaches the row itself.
        return new ViewHolder(BluetoothDeviceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Device device = devices.get(position);
        holder.binding.nameDeviceTextView.setText(device.getName());
        holder.binding.addressDeviceTextView.setText(device.getAddress());
        // The listener is read at tap time without a check, so setOnItemClickListener must have
        // been called before any row is tapped.
        holder.binding.getRoot().setOnClickListener(v -> onItemClickListener.onItemClick(device));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Keeps the binding so that binding a row reaches its two text views directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final BluetoothDeviceBinding binding;

        public ViewHolder(BluetoothDeviceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
