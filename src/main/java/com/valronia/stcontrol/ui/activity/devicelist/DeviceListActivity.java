/*
 * Lists the phone's paired Bluetooth devices and returns the tapped device's address to the
 * activity that started this one. onCreate first sets a cancelled result, then builds the
 * RecyclerView with its adapter and click listener, then fills the list from the bonded-device
 * set. initRecyclerView must run before btDevice, because representListOfDevice writes into the
 * adapter that initRecyclerView creates. A tap replaces the result and closes the screen.
 */
package com.valronia.stcontrol.ui.activity.devicelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.core.Constants;
import com.valronia.stcontrol.ui.activity.devicelist.model.Device;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DeviceListActivity extends AppCompatActivity {

    private BluetoothAdapter bluetoothAdapter;
    private DeviceRecyclerViewAdapter deviceRecyclerViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        setTitle(R.string.title_paired_devices);

        // This is the default result, so leaving with back and no tap reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        initRecyclerView();
        btDevice();
    }

    @SuppressLint("MissingPermission")
    private void btDevice() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        representListOfDevice(pairedDevices);
    }

    @SuppressLint("MissingPermission")
    private void representListOfDevice(Set<BluetoothDevice> pairedDevices) {
        List<Device> devices = new ArrayList<>();

        // With no paired devices, the list shows a single placeholder row. Its name is the
        // none_paired text and its address is empty, and the click handler treats that empty
        // address as no choice.
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                devices.add(new Device(device.getName(), device.getAddress()));
            }
        }
        else {
            String noDevices = getResources().getText(R.string.none_paired).toString();
            devices.add(new Device(noDevices, ""));
        }
        deviceRecyclerViewAdapter.setDevices(devices);
    }
    private void initRecyclerView() {
        RecyclerView deviceRecyclerView = findViewById(R.id.device_list_recycler_view);
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deviceRecyclerView.setHasFixedSize(true);

        deviceRecyclerViewAdapter = new DeviceRecyclerViewAdapter();
        deviceRecyclerView.setAdapter(deviceRecyclerViewAdapter);

        OnItemClick();
    }

    @SuppressLint("MissingPermission")
    private void OnItemClick() {
        // The listener receives the Device model of the tapped row, not the BluetoothDevice.
        deviceRecyclerViewAdapter.setOnItemClickListener(device -> {

            // Stops any discovery in progress before the screen returns.
            bluetoothAdapter.cancelDiscovery();

            Intent intent = getIntent(device);

            // The placeholder row has no address, so tapping it chooses no device.
            setResult(device.getAddress().isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
            finish();
        });
    }

    private Intent getIntent(Device device) {
        // The result carries only the address.
        Intent intent = new Intent();

        intent.putExtra(Constants.EXTRA_DEVICE_ADDRESS, device.getAddress());

        return intent;
    }
}
