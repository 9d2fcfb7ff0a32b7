/*
 * Inflates or binds a single archive list entry whose root is a CardView holding two text views.
 * Both inflate overloads inflate without attaching, optionally add the root to the parent, and
 * pass it to bind. bind finds each text view by id and throws with the resource name of the first
 * one missing. Each instance serves one inflated card, so every list entry needs its own binding.
 */
package com.valronia.stcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valronia.stcontrol.R;

public final class FragmentArchiveItemBinding implements ViewBinding {
  /**
   * Returned by getRoot as the card itself, so callers get the CardView type without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dateOfCalibrationTextView;

  @NonNull
  public final TextView descriptionOfCalibrationTextView;

  private FragmentArchiveItemBinding(@NonNull CardView rootView,
      @NonNull TextView dateOfCalibrationTextView,
      @NonNull TextView descriptionOfCalibrationTextView) {
    this.rootView = rootView;
    this.dateOfCalibrationTextView = dateOfCalibrationTextView;
    this.descriptionOfCalibrationTextView = descriptionOfCalibrationTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArchiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArchiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag returns the card root rather than the parent, and the parent still provides
    // its layout parameters.
    View root = inflater.inflate(R.layout.fragment_archive_item, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent; a null parent with a true flag throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchiveItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // The id constant is used exactly as declared in the layout; if this view is absent, the
      // block breaks here and this id is the one reported.
      id = R.id.date_Of_calibration_text_view;
      TextView dateOfCalibrationTextView = rootView.findViewById(id);
      if (dateOfCalibrationTextView == null) {
        break missingId;
      }

      id = R.id.description_Of_calibration_text_view;
      TextView descriptionOfCalibrationTextView = rootView.findViewById(id);
      if (descriptionOfCalibrationTextView == null) {
        break missingId;
      }

      // Reached only when both text views were found; a root that is not a CardView throws
      // ClassCastException at this cast.
      return new FragmentArchiveItemBinding((CardView) rootView, dateOfCalibrationTextView,
          descriptionOfCalibrationTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message contains the resource name of whichever id was last assigned before the
    // break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
