/*
 * Binds the fragment_view_data_item layout, a LinearLayout root holding seven text views. Both
 * inflate overloads funnel into bind, which requires every text view and throws naming the first
 * one missing. The root is exposed twice, as getRoot and as itemResultLayout, and both are the
 * same object.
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

public final class FragmentViewDataItemBinding implements ViewBinding {
  /**
   * Set by casting the view given to bind, so the layout root must be a LinearLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dut1TextView;

  @NonNull
  public final TextView dut2TextView;

  @NonNull
  public final TextView dut3TextView;

  @NonNull
  public final TextView dut4TextView;

  @NonNull
  public final TextView dut5TextView;

  @NonNull
  public final TextView idTextView;

  /**
   * Refers to the same object as rootView; bind assigns the root itself and does no lookup for it.
   */
  @NonNull
  public final LinearLayout itemResultLayout;

  @NonNull
  public final TextView volumeTextView;

  /**
   * Private, so instances come only from bind once all seven text views were found.
   */
  private FragmentViewDataItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dut1TextView, @NonNull TextView dut2TextView,
      @NonNull TextView dut3TextView, @NonNull TextView dut4TextView,
      @NonNull TextView dut5TextView, @NonNull TextView idTextView,
      @NonNull LinearLayout itemResultLayout, @NonNull TextView volumeTextView) {
    this.rootView = rootView;
    this.dut1TextView = dut1TextView;
    this.dut2TextView = dut2TextView;
    this.dut3TextView = dut3TextView;
    this.dut4TextView = dut4TextView;
    this.dut5TextView = dut5TextView;
    this.idTextView = idTextView;
    this.itemResultLayout = itemResultLayout;
    this.volumeTextView = volumeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params until something adds it.
   */
  @NonNull
  public static FragmentViewDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView runs on it without a
   * check.
   */
  @NonNull
  public static FragmentViewDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the item's own LinearLayout root while parent
    // supplies the layout params. bind needs that root for both of its casts.
    View root = inflater.inflate(R.layout.fragment_view_data_item, parent, false);
    if (attachToParent) {
      // Attaching comes before bind, so a missing text view throws after root already sits in
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewDataItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    // Each lookup stores its ID in id first, so a break leaves id naming the missing view.
    missingId: {
      id = R.id.dut1_text_view;
      TextView dut1TextView = rootView.findViewById(id);
      if (dut1TextView == null) {
        break missingId;
      }

      id = R.id.dut2_text_view;
      TextView dut2TextView = rootView.findViewById(id);
      if (dut2TextView == null) {
        break missingId;
      }

      id = R.id.dut3_text_view;
      TextView dut3TextView = rootView.findViewById(id);
      if (dut3TextView == null) {
        break missingId;
      }

      id = R.id.dut4_text_view;
      TextView dut4TextView = rootView.findViewById(id);
      if (dut4TextView == null) {
        break missingId;
      }

      id = R.id.dut5_text_view;
      TextView dut5TextView = rootView.findViewById(id);
      if (dut5TextView == null) {
        break missingId;
      }

      id = R.id.id_text_view;
      TextView idTextView = rootView.findViewById(id);
      if (idTextView == null) {
        break missingId;
      }

      // Not looked up by ID but taken as the root itself, so this step cannot fail and does not
      // change id.
      LinearLayout itemResultLayout = (LinearLayout) rootView;

      id = R.id.volume_text_view;
      TextView volumeTextView = rootView.findViewById(id);
      if (volumeTextView == null) {
        break missingId;
      }

      // Reached only when all seven text view lookups succeeded. rootView and itemResultLayout
      // refer to the same view.
      return new FragmentViewDataItemBinding((LinearLayout) rootView, dut1TextView, dut2TextView,
          dut3TextView, dut4TextView, dut5TextView, idTextView, itemResultLayout, volumeTextView);
    }
    // Example: if dut1_text_view through dut3_text_view exist but dut4_text_view does not, id is
    // R.id.dut4_text_view, and the message ends with id/dut4_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
