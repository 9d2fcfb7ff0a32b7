/*
 * Holds typed references to the views of the fragment_export_data layout: a back button, five
 * image buttons and six guidelines under a ConstraintLayout root. Both inflate overloads end in
 * bind, and a caller with an already inflated view can call bind directly. bind looks up each view
 * by ID and stops at the first required one it cannot find. The finished object keeps only these
 * references and never searches the hierarchy again.
 */
package com.valronia.stcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.valronia.stcontrol.R;

public final class FragmentExportDataBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts whatever root it receives to ConstraintLayout, so a
   * root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageButton buttonCsvData;

  @NonNull
  public final ImageButton buttonFortMonitor;

  @NonNull
  public final ImageButton buttonOmnicomm;

  @NonNull
  public final ImageButton buttonTxtData;

  @NonNull
  public final ImageButton buttonWialon;

  /**
   * Can be null, and so can guideline7 and guideline8, so callers must test them before use; the
   * required fields are never null.
   */
  @Nullable
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @Nullable
  public final Guideline guideline7;

  @Nullable
  public final Guideline guideline8;

  /**
   * Private, so an instance exists only after bind has found every required view.
   */
  private FragmentExportDataBinding(@NonNull ConstraintLayout rootView, @NonNull Button backButton,
      @NonNull ImageButton buttonCsvData, @NonNull ImageButton buttonFortMonitor,
      @NonNull ImageButton buttonOmnicomm, @NonNull ImageButton buttonTxtData,
      @NonNull ImageButton buttonWialon, @Nullable Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull Guideline guideline5, @NonNull Guideline guideline6,
      @Nullable Guideline guideline7, @Nullable Guideline guideline8) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonCsvData = buttonCsvData;
    this.buttonFortMonitor = buttonFortMonitor;
    this.buttonOmnicomm = buttonOmnicomm;
    this.buttonTxtData = buttonTxtData;
    this.buttonWialon = buttonWialon;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
  }

  /**
   * Returns the exact view bind received, the same object whose descendants the public fields
   * refer to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static FragmentExportDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent fails, because parent.addView is called
   * without a check.
   */
  @NonNull
  public static FragmentExportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with attachToRoot false lets the inflater create layout params that suit
    // parent, yet still returns the layout's own root; an attaching inflate would return parent
    // instead, and bind would then cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_export_data, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so a missing required view throws after root is
      // already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportDataBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    // id is assigned before every lookup, so after a break it still holds the ID that failed, and
    // one throw below serves all nine required views.
    missingId: {
      id = R.id.back_button;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_csv_data;
      ImageButton buttonCsvData = rootView.findViewById(id);
      if (buttonCsvData == null) {
        break missingId;
      }

      id = R.id.button_fort_monitor;
      ImageButton buttonFortMonitor = rootView.findViewById(id);
      if (buttonFortMonitor == null) {
        break missingId;
      }

      id = R.id.button_omnicomm;
      ImageButton buttonOmnicomm = rootView.findViewById(id);
      if (buttonOmnicomm == null) {
        break missingId;
      }

      id = R.id.button_txt_data;
      ImageButton buttonTxtData = rootView.findViewById(id);
      if (buttonTxtData == null) {
        break missingId;
      }

      id = R.id.button_wialon;
      ImageButton buttonWialon = rootView.findViewById(id);
      if (buttonWialon == null) {
        break missingId;
      }

      // No null check here, so a missing guideline3 does not stop binding; guideline7 and
      // guideline8 below are treated the same way.
      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = rootView.findViewById(id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = rootView.findViewById(id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = rootView.findViewById(id);

      id = R.id.guideline8;
      Guideline guideline8 = rootView.findViewById(id);

      // Reached only when all nine required lookups returned a view.
      return new FragmentExportDataBinding((ConstraintLayout) rootView, backButton, buttonCsvData,
          buttonFortMonitor, buttonOmnicomm, buttonTxtData, buttonWialon, guideline3, guideline4,
          guideline5, guideline6, guideline7, guideline8);
    }
    // Example: if back_button is found but button_csv_data is not, id still equals
    // R.id.button_csv_data, and the message ends with the resource name id/button_csv_data.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, because the lookups after it never
    // run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
