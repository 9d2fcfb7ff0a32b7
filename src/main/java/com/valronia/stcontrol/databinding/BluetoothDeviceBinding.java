/*
 * Inflates or binds the device row layout and exposes its two text views under a LinearLayout
 * root. Both inflate overloads inflate without attaching, optionally add the root to the parent,
 * and then pass it to bind. bind looks up each view by id and throws with the resource name of the
 * first one that is missing.
 */
package com.valronia.stcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valronia.stcontrol.R;

public final class BluetoothDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressDeviceTextView;

  @NonNull
  public final TextView nameDeviceTextView;

  private BluetoothDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressDeviceTextView, @NonNull TextView nameDeviceTextView) {
    this.rootView = rootView;
    this.addressDeviceTextView = addressDeviceTextView;
    this.nameDeviceTextView = nameDeviceTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout parameters be built for it, and the false flag
    // still returns the root itself for bind.
    View root = inflater.inflate(R.layout.bluetooth_device, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Because id is set before each lookup, a missing name_device_text_view leaves id as
      // R.id.name_device_text_view when the block breaks.
      id = R.id.address_device_text_view;
      TextView addressDeviceTextView = rootView.findViewById(id);
      if (addressDeviceTextView == null) {
        break missingId;
      }

      id = R.id.name_device_text_view;
      TextView nameDeviceTextView = rootView.findViewById(id);
      if (nameDeviceTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root throws
      // ClassCastException rather than the missing-view message.
      return new BluetoothDeviceBinding((LinearLayout) rootView, addressDeviceTextView,
          nameDeviceTextView);
    }
    // getResourceName turns the integer id into its package:type/entry form so the message reads
    // as a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
