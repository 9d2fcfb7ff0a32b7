/*
 * Inflates or binds the archive screen layout and exposes its RecyclerView and close button under
 * a ConstraintLayout root. Both inflate overloads inflate without attaching, optionally add the
 * root to the given parent, and hand it to bind. bind looks up the two views in order and throws
 * with the resource name of the first one not found.
 */
package com.valronia.stcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valronia.stcontrol.R;

public final class FragmentArchiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView calibrationsRecyclerView;

  @NonNull
  public final Button closeArchiveButton;

  private FragmentArchiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView calibrationsRecyclerView, @NonNull Button closeArchiveButton) {
    this.rootView = rootView;
    this.calibrationsRecyclerView = calibrationsRecyclerView;
    this.closeArchiveButton = closeArchiveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArchiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArchiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root rather than the parent, while the parent
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_archive, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchiveBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // The lookup order decides which id the error names: if both views are absent, the block
      // breaks at this first lookup and calibrations_recycler_view is reported.
      id = R.id.calibrations_recycler_view;
      RecyclerView calibrationsRecyclerView = rootView.findViewById(id);
      if (calibrationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.close_archive_button;
      Button closeArchiveButton = rootView.findViewById(id);
      if (closeArchiveButton == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast needs the layout root to be a
      // ConstraintLayout, or ClassCastException is thrown.
      return new FragmentArchiveBinding((ConstraintLayout) rootView, calibrationsRecyclerView,
          closeArchiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the readable resource name held in id at the break, not the bare
    // integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
