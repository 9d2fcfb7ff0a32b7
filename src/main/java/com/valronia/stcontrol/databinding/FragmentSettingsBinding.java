/*
 * Gives typed access to the fragment_settings layout: four text views, four edit texts, a text
 * input layout, a spinner, a start button, a guideline, a checkbox and a nested scroll view under
 * a ConstraintLayout root. Every construction path runs through bind. bind looks up each ID in a
 * fixed order and throws for the first of the twelve required views that is absent. It accepts a
 * missing checkbox or scroll view and stores null for them. The resulting object holds only these
 * references.
 */
package com.valronia.stcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.valronia.stcontrol.R;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Filled by casting the view passed to bind, so the layout's root has to be a ConstraintLayout
   * or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView amountOfFLSTextView;

  /**
   * Can be null, because bind accepts a hierarchy without this ID; check before use.
   */
  @Nullable
  public final CheckBox checkbox;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final TextInputLayout descriptionTextInputLayout;

  @NonNull
  public final AppCompatEditText doseEditText;

  @NonNull
  public final AppCompatTextView doseOfFuelTextView;

  @NonNull
  public final AppCompatTextView fullTankTextView;

  @NonNull
  public final Guideline guideline;

  /**
   * Can be null, like checkbox. The required views are found without it because each lookup
   * searches the whole subtree under the root.
   */
  @Nullable
  public final NestedScrollView nestedScrollViewSettings;

  @NonNull
  public final AppCompatTextView pauseBetweenStraitsTextView;

  @NonNull
  public final AppCompatEditText pauseEditText;

  @NonNull
  public final AppCompatSpinner qtSpinner;

  @NonNull
  public final AppCompatButton startButton;

  @NonNull
  public final AppCompatEditText volumeEditText;

  /**
   * Private, so only bind creates instances, and every argument marked NonNull has already passed
   * its null check.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView amountOfFLSTextView, @Nullable CheckBox checkbox,
      @NonNull AppCompatEditText descriptionEditText,
      @NonNull TextInputLayout descriptionTextInputLayout,
      @NonNull AppCompatEditText doseEditText,
      @NonNull AppCompatTextView doseOfFuelTextView, @NonNull AppCompatTextView fullTankTextView,
      @NonNull Guideline guideline, @Nullable NestedScrollView nestedScrollViewSettings,
      @NonNull AppCompatTextView pauseBetweenStraitsTextView,
      @NonNull AppCompatEditText pauseEditText, @NonNull AppCompatSpinner qtSpinner,
      @NonNull AppCompatButton startButton, @NonNull AppCompatEditText volumeEditText) {
    this.rootView = rootView;
    this.amountOfFLSTextView = amountOfFLSTextView;
    this.checkbox = checkbox;
    this.descriptionEditText = descriptionEditText;
    this.descriptionTextInputLayout = descriptionTextInputLayout;
    this.doseEditText = doseEditText;
    this.doseOfFuelTextView = doseOfFuelTextView;
    this.fullTankTextView = fullTankTextView;
    this.guideline = guideline;
    this.nestedScrollViewSettings = nestedScrollViewSettings;
    this.pauseBetweenStraitsTextView = pauseBetweenStraitsTextView;
    this.pauseEditText = pauseEditText;
    this.qtSpinner = qtSpinner;
    this.startButton = startButton;
    this.volumeEditText = volumeEditText;
  }

  /**
   * Returns the same view that bind received, not a wrapper or copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root carries no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent as true needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The inflater can then use parent to build
    // layout params while still returning the layout's root, which bind needs for its cast.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // Attaching happens before binding, so if a required view is missing the exception comes
      // after root is already a child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to the error below.
    int id;
    // Each lookup first stores its ID in id, so after any break id names the view that was not
    // found.
    missingId: {
      id = R.id.amountOfFLSTextView;
      AppCompatTextView amountOfFLSTextView = rootView.findViewById(id);
      if (amountOfFLSTextView == null) {
        break missingId;
      }

      // checkbox is looked up with no break, so binding goes on whether or not it exists.
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);

      id = R.id.description_edit_text;
      AppCompatEditText descriptionEditText = rootView.findViewById(id);
      if (descriptionEditText == null) {
        break missingId;
      }

      // findViewById searches every level under rootView, so this layout is found however deep it
      // sits, and so is the edit text looked up before it.
      id = R.id.description_text_input_layout;
      TextInputLayout descriptionTextInputLayout = rootView.findViewById(id);
      if (descriptionTextInputLayout == null) {
        break missingId;
      }

      id = R.id.dose_edit_text;
      AppCompatEditText doseEditText = rootView.findViewById(id);
      if (doseEditText == null) {
        break missingId;
      }

      id = R.id.doseOfFuelTextView;
      AppCompatTextView doseOfFuelTextView = rootView.findViewById(id);
      if (doseOfFuelTextView == null) {
        break missingId;
      }

      id = R.id.fullTankTextView;
      AppCompatTextView fullTankTextView = rootView.findViewById(id);
      if (fullTankTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      // No null check, so a hierarchy without this scroll view still binds, and null is stored.
      id = R.id.nested_scroll_view_settings;
      NestedScrollView nestedScrollViewSettings = rootView.findViewById(id);

      id = R.id.pauseBetweenStraitsTextView;
      AppCompatTextView pauseBetweenStraitsTextView = rootView.findViewById(id);
      if (pauseBetweenStraitsTextView == null) {
        break missingId;
      }

      id = R.id.pause_edit_text;
      AppCompatEditText pauseEditText = rootView.findViewById(id);
      if (pauseEditText == null) {
        break missingId;
      }

      id = R.id.qt_spinner;
      AppCompatSpinner qtSpinner = rootView.findViewById(id);
      if (qtSpinner == null) {
        break missingId;
      }

      id = R.id.start_button;
      AppCompatButton startButton = rootView.findViewById(id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.volume_edit_text;
      AppCompatEditText volumeEditText = rootView.findViewById(id);
      if (volumeEditText == null) {
        break missingId;
      }

      // Reached only when all twelve required lookups succeeded; the two optional views are passed
      // on as found, possibly null.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, amountOfFLSTextView, checkbox,
          descriptionEditText, descriptionTextInputLayout, doseEditText, doseOfFuelTextView,
          fullTankTextView, guideline, nestedScrollViewSettings, pauseBetweenStraitsTextView,
          pauseEditText, qtSpinner, startButton, volumeEditText);
    }
    // Example: if every view up to description_edit_text is present but that one is missing, id is
    // R.id.description_edit_text, and the message ends with id/description_edit_text. Views
    // checked later are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
