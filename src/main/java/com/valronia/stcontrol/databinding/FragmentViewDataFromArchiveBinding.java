/*
 * Binds the fragment_view_data_from_archive layout: back and export buttons, a guideline, a header
 * layout and a RecyclerView under a ConstraintLayout root. Both inflate overloads end in bind,
 * which requires all five views. It throws naming the first one it cannot find, so no instance
 * ever holds a null field.
 */
package com.valronia.stcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valronia.stcontrol.R;

public final class FragmentViewDataFromArchiveBinding implements ViewBinding {
  /**
   * Set by casting the view given to bind, which requires the layout root to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final LinearLayoutCompat headResultLayout;

  @NonNull
  public final RecyclerView resultsRecyclerView;

  /**
   * Private, so instances come only from bind, after all five lookups have succeeded.
   */
  private FragmentViewDataFromArchiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backButton, @NonNull Button exportButton, @NonNull Guideline guideline2,
      @NonNull LinearLayoutCompat headResultLayout, @NonNull RecyclerView resultsRecyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.exportButton = exportButton;
    this.guideline2 = guideline2;
    this.headResultLayout = headResultLayout;
    this.resultsRecyclerView = resultsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root has no container layout params and is left detached.
   */
  @NonNull
  public static FragmentViewDataFromArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent as true requires a non-null parent, since parent.addView runs unguarded.
   */
  @NonNull
  public static FragmentViewDataFromArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout's root while still building layout
    // params for parent; that root, not parent, is what bind needs.
    View root = inflater.inflate(R.layout.fragment_view_data_from_archive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewDataFromArchiveBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    // id is set before each lookup, so after any break it names the view that was not found.
    missingId: {
      id = R.id.back_button;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.export_button;
      Button exportButton = rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.headResultLayout;
      LinearLayoutCompat headResultLayout = rootView.findViewById(id);
      if (headResultLayout == null) {
        break missingId;
      }

      id = R.id.results_recycler_view;
      RecyclerView resultsRecyclerView = rootView.findViewById(id);
      if (resultsRecyclerView == null) {
        break missingId;
      }

      // Reached only when none of the five lookups returned null.
      return new FragmentViewDataFromArchiveBinding((ConstraintLayout) rootView, backButton,
          exportButton, guideline2, headResultLayout, resultsRecyclerView);
    }
    // Example: if back_button is found but export_button is not, id is R.id.export_button, and the
    // message ends with id/export_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
