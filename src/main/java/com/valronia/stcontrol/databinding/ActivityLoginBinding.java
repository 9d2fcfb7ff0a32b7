/*
 * Inflates the login layout and looks up each of its required views by id, keeping them as final
 * fields so callers need no repeated lookups. Both inflate overloads end in bind, which checks the
 * views one by one and throws with the resource name of the first one absent. The root is itself a
 * LinearLayout and doubles as loginFragment, so getRoot and that field return the same object.
 */
package com.valronia.stcontrol.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.valronia.stcontrol.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance as loginFragment.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final AppCompatEditText loginEditText;

  @NonNull
  public final LinearLayout loginFragment;

  @NonNull
  public final TextInputLayout loginTextInputLayout;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final AppCompatEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordTextInputLayout;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loading,
      @NonNull Button loginButton, @NonNull AppCompatEditText loginEditText,
      @NonNull LinearLayout loginFragment, @NonNull TextInputLayout loginTextInputLayout,
      @NonNull ImageView logoImageView, @NonNull AppCompatEditText passwordEditText,
      @NonNull TextInputLayout passwordTextInputLayout) {
    this.rootView = rootView;
    this.loading = loading;
    this.loginButton = loginButton;
    this.loginEditText = loginEditText;
    this.loginFragment = loginFragment;
    this.loginTextInputLayout = loginTextInputLayout;
    this.logoImageView = logoImageView;
    this.passwordEditText = passwordEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout's own root rather than the parent, so
    // bind always receives the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent; with null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // id is reassigned before every lookup, so at a break it still names the view that was not
      // found: if only login_button is absent, the block exits with id holding R.id.login_button.
      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_edit_text;
      AppCompatEditText loginEditText = rootView.findViewById(id);
      if (loginEditText == null) {
        break missingId;
      }

      // No lookup is made for this field; the root itself is cast, so a root that is not a
      // LinearLayout throws ClassCastException instead of the missing-view error.
      LinearLayout loginFragment = (LinearLayout) rootView;

      id = R.id.login_text_input_layout;
      TextInputLayout loginTextInputLayout = rootView.findViewById(id);
      if (loginTextInputLayout == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      AppCompatEditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_text_input_layout;
      TextInputLayout passwordTextInputLayout = rootView.findViewById(id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, and the same root is passed both as rootView and
      // as loginFragment.
      return new ActivityLoginBinding((LinearLayout) rootView, loading, loginButton, loginEditText,
          loginFragment, loginTextInputLayout, logoImageView, passwordEditText,
          passwordTextInputLayout);
    }
    // Reports a readable name such as "com.valronia.stcontrol:id/loading" instead of a bare integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here exposes a layout that lacks a required view at bind time, not at the field's
    // first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
