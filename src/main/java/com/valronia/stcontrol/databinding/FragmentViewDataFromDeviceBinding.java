/*
 * Binds the fragment_view_data_from_device layout: a guideline, a header layout, left and right
 * buttons, a result TextView and a RecyclerView under a ConstraintLayout root. Both inflate
 * overloads go through bind. bind requires all six views and throws with the resource name of the
 * first one missing. Every field of a finished instance therefore refers to a live view in the
 * given hierarchy.
 */
package com.valronia.stcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valronia.stcontrol.R;

public final class FragmentViewDataFromDeviceBinding implements ViewBinding {
  /**
   * Taken from the view given to bind by a cast, so the layout root has to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final LinearLayoutCompat headResultLayout;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final TextView resultTextView;

  @NonNull
  public final RecyclerView resultsRecyclerView;

  @NonNull
  public final Button rightButton;

  /**
   * Private, so only bind builds instances, and only after all six views were found.
   */
  private FragmentViewDataFromDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline2, @NonNull LinearLayoutCompat headResultLayout,
      @NonNull Button leftButton, @NonNull TextView resultTextView,
      @NonNull RecyclerView resultsRecyclerView, @NonNull Button rightButton) {
    this.rootView = rootView;
    this.guideline2 = guideline2;
    this.headResultLayout = headResultLayout;
    this.leftButton = leftButton;
    this.resultTextView = resultTextView;
    this.resultsRecyclerView = resultsRecyclerView;
    this.rightButton = rightButton;
  }

  /**
   * Returns the same view bind received; the public fields all point into its subtree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static FragmentViewDataFromDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentViewDataFromDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own root comes back even when a parent is given; an
    // attaching inflate would return parent, and the cast in bind would then apply to the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_view_data_from_device, parent, false);
    if (attachToParent) {
      // The view is attached before bind, so a missing required view throws with root already
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewDataFromDeviceBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    // The lookup order is guideline2, headResultLayout, left_button, result_text_view,
    // results_recycler_view, then right_button. id always holds the ID just searched for.
    missingId: {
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

      id = R.id.left_button;
      Button leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.result_text_view;
      TextView resultTextView = rootView.findViewById(id);
      if (resultTextView == null) {
        break missingId;
      }

      id = R.id.results_recycler_view;
      RecyclerView resultsRecyclerView = rootView.findViewById(id);
      if (resultsRecyclerView == null) {
        break missingId;
      }

      id = R.id.right_button;
      Button rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new FragmentViewDataFromDeviceBinding((ConstraintLayout) rootView, guideline2,
          headResultLayout, leftButton, resultTextView, resultsRecyclerView, rightButton);
    }
    // Example: with everything present except result_text_view, id is R.id.result_text_view, and
    // the message ends with id/result_text_view. results_recycler_view and right_button are not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
