/*
 * Runs the sign-in screen. Text edits feed LoginViewModel, and this activity observes the
 * ViewModel's login state, password state and login result to set field errors and enable the
 * button. A successful result saves the user's credentials to Preferences, tags Crashlytics with
 * the login and opens MainActivity, while a failed one marks the field at fault. onResume refills
 * both fields from the saved credentials, and because setText fires the text watchers, both fields
 * are revalidated.
 */
package com.valronia.stcontrol.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.databinding.ActivityLoginBinding;
import com.valronia.stcontrol.db.entity.User;
import com.valronia.stcontrol.preferences.CredentialsOfUser;
import com.valronia.stcontrol.preferences.Preferences;
import com.valronia.stcontrol.ui.ViewModelFactory;
import com.valronia.stcontrol.ui.activity.login.data.ErrorSignIn;
import com.valronia.stcontrol.ui.activity.login.data.LoginResult;
import com.valronia.stcontrol.ui.activity.login.data.SignInUser;
import com.valronia.stcontrol.ui.activity.main.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

public class LoginActivity extends AppCompatActivity {
    private LoginViewModel loginViewModel;
    private ActivityLoginBinding loginBinding;
    private Preferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBinding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(loginBinding.getRoot());
        preferences = new Preferences(getApplicationContext());

        // The factory gives the ViewModel UserRepository.getInstance(), and the provider keeps the
        // same instance across configuration changes.
        loginViewModel = new ViewModelProvider(this, new ViewModelFactory())
                .get(LoginViewModel.class);

        subscribe();

        textListener();

        clickLoginBtn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CredentialsOfUser credentialsOfUser = preferences.getCredentialsOfUser();
        // The fields are filled only when a saved login is present, and the saved password is
        // copied along with it.
        if (!credentialsOfUser.getLogin().equals("")) {
            loginBinding.loginEditText.setText(credentialsOfUser.getLogin());
            loginBinding.passwordEditText.setText(credentialsOfUser.getPassword());
        }
    }

    private void subscribe() {
        loginViewModel.getLoginFormState().observe(this, this::loginFormState);
        loginViewModel.getPasswordFormState().observe(this, this::passwordFormState);
        loginViewModel.getLoginResult().observe(this, this::loginResult);
    }

    /**
     * Receives a string resource id. valid_input_text_ok clears the error, and any other id is
     * shown as the error text. The button is enabled only when this field is valid and the
     * password field is non-empty. Any error disables the button and moves focus to this field.
     */
    private void loginFormState(Integer loginFormState) {
        if (loginFormState == R.string.valid_input_text_ok) {
            loginBinding.loginTextInputLayout.setError(null);
            if (!TextUtils.isEmpty(loginBinding.passwordEditText.getText())) {
                loginBinding.loginButton.setEnabled(true);
            }
        } else {
            loginBinding.loginEditText.requestFocus();
            loginBinding.loginTextInputLayout.setError(getString(loginFormState));
            loginBinding.loginButton.setEnabled(false);
        }
    }

    /**
     * Works like loginFormState for the password field, but it checks that the login field is
     * non-empty before enabling the button.
     */
    private void passwordFormState(Integer passwordFormState) {
        if (passwordFormState == R.string.valid_input_text_ok) {
            loginBinding.passwordTextInputLayout.setError(null);
            if (!TextUtils.isEmpty(loginBinding.loginEditText.getText())) {
                loginBinding.loginButton.setEnabled(true);
            }
        } else {
            loginBinding.passwordEditText.requestFocus();
            loginBinding.passwordTextInputLayout.setError(getString(passwordFormState));
            loginBinding.loginButton.setEnabled(false);
        }
    }

    /**
     * A null result is ignored. Otherwise the spinner that clickLoginBtn showed is hidden before
     * either branch runs.
     */
    private void loginResult(LoginResult loginResult) {
        if (loginResult != null) {
            loginBinding.loading.setVisibility(View.GONE);
            if (loginResult.isUser()) {
                // Saving the credentials here is what lets onResume prefill the fields on a later
                // visit.
                saveUserToPreferences(loginResult.getUser());
                startDesktopActivity(loginResult.getUser());
            }
            else {
                showLoginFailed(loginResult.getError());
            }
        }
    }

    private void saveUserToPreferences(User user) {
        preferences.saveCredentialsOfUser(getCredentialsOfUser(user));
    }

    /**
     * Copies the id, login and password from the User into the preferences record.
     */
    private CredentialsOfUser getCredentialsOfUser(User user) {
        return CredentialsOfUser.builder()
                .id(user.getId())
                .login(user.getLogin())
                .password(user.getPassword())
                .build();
    }

    private void startDesktopActivity(User user) {
        setDataToCrashlytics(user);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // finish removes the login screen from the back stack, so pressing back from MainActivity
        // does not return here.
        finish();
    }

    private void setDataToCrashlytics(User user) {
        FirebaseCrashlytics.getInstance().setUserId(user.getLogin());
        // The login is sent both as the Crashlytics user id and under the custom_key_login key.
        FirebaseCrashlytics.getInstance().setCustomKey(getString(R.string.custom_key_login), user.getLogin());
    }

    private void textListener() {
        loginBinding.loginEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any error on the field is cleared as soon as the user types. afterTextChanged
                // then revalidates the whole text through the ViewModel.
                loginBinding.loginTextInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // requireNonNull throws if getText returns null, so null is never passed to the
                // ViewModel.
                String loginText = Objects.requireNonNull(loginBinding.loginEditText.getText()).toString();
                loginViewModel.loginDataChanged(loginText);
            }
        });

        loginBinding.passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginBinding.passwordTextInputLayout.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String passwordText = Objects.requireNonNull(loginBinding.passwordEditText.getText()).toString();
                loginViewModel.passwordDataChanged(passwordText);
            }
        });

        // The keyboard Done action on the password field is a second way to sign in besides the
        // button.
        loginBinding.passwordEditText.setOnEditorActionListener(this::onEditorAction);
    }

    private void clickLoginBtn() {
        loginBinding.loginButton.setOnClickListener(view -> {
            // The spinner stays visible until loginResult receives a non-null result.
            loginBinding.loading.setVisibility(View.VISIBLE);
            loginViewModel.login(getSignInUser());
        });
    }

    @NonNull
    private SignInUser getSignInUser() {
        String loginText = Objects.requireNonNull(loginBinding.loginEditText.getText()).toString();
        String passwordText = Objects.requireNonNull(loginBinding.passwordEditText.getText()).toString();
        return new SignInUser(loginText, passwordText);
    }

    private void showLoginFailed(ErrorSignIn errorSignIn) {
        // Only the two field-specific errors are shown. Any other ErrorSignIn value leaves the
        // form unchanged.
        switch (errorSignIn) {
            case INVALID_USERNAME:
                loginBinding.loginEditText.requestFocus();
                loginBinding.loginTextInputLayout.setError(getString(R.string.login_result_user_not_found));
                break;
            case INVALID_PASSWORD:
                loginBinding.passwordEditText.requestFocus();
                loginBinding.passwordTextInputLayout.setError(getString(R.string.login_result_password_error));
                break;
            default:
                break;
        }
    }

    /**
     * Empty fields are checked here before calling the ViewModel, and the form-state handlers are
     * reused with field_is_required to show the error. The login field is checked first, so when
     * both fields are empty only the login field is flagged. Returning false lets the system apply
     * its own default handling of the action.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ) {
            SignInUser signInUser = getSignInUser();
            if (signInUser.getLogin().isEmpty()) {
                loginFormState(R.string.input_result_field_is_required);
            }
            else if (signInUser.getPassword().isEmpty()){
                passwordFormState(R.string.input_result_field_is_required);
            }
            else {
                loginViewModel.login(signInUser);
            }
        }
        return false;
    }
}
