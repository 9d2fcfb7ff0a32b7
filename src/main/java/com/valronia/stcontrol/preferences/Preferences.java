/*
 * Persists the signed-in user's credentials and the last calibration parameters in a private
 * SharedPreferences file named by a string resource. The credential keys come from string
 * resources, while the calibration keys are literals. Writes go through apply, so they are
 * committed asynchronously. Reads fall back to defaults when a key is absent.
 */
package com.valronia.stcontrol.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.data.ParametersOfCalibration;

public class Preferences {

    private final Context context;
    private final SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(getNameOfPreferencesFile(), Context.MODE_PRIVATE);
    }

    private String getNameOfPreferencesFile() {
        return context.getString(R.string.app_preferences);
    }

    /**
     * If nothing has been saved, the result has id -1 and an empty login and password.
     */
    public CredentialsOfUser getCredentialsOfUser() {
        int id = sharedPreferences.getInt(context.getString(R.string.preferences_user_id), -1);
        String login = sharedPreferences.getString(context.getString(R.string.preferences_login), "");
        String password = sharedPreferences.getString(context.getString(R.string.preferences_password), "");
        return CredentialsOfUser.builder()
                .id(id)
                .login(login)
                .password(password)
                .build();
    }

    /**
     * A null argument writes nothing and leaves the previous credentials in place.
     */
    public void saveCredentialsOfUser(CredentialsOfUser credentialsOfUser) {
        if (credentialsOfUser == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(context.getString(R.string.preferences_user_id), credentialsOfUser.getId());
        editor.putString(context.getString(R.string.preferences_login), credentialsOfUser.getLogin());
        editor.putString(context.getString(R.string.preferences_password), credentialsOfUser.getPassword());
        editor.apply();
    }

    /**
     * Returns -1 when no user id has been saved.
     */
    public int getUserId() {
        return sharedPreferences.getInt(context.getString(R.string.preferences_user_id), -1);
    }

    public void saveParametersOfCalibration(ParametersOfCalibration parametersOfCalibration) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("volume", parametersOfCalibration.getVolume());
        editor.putString("dose", parametersOfCalibration.getDose());
        editor.putString("pause", parametersOfCalibration.getPause());
        // The stored qt is one less than the given value, and getParametersOfCalibration returns
        // it unchanged. For example, saving qt 5 stores 4 and reading gives 4.
        editor.putInt("qt", parametersOfCalibration.getQt() - 1);
        editor.putString("description", parametersOfCalibration.getDescription());
        editor.apply();
    }

    /**
     * Defaults when nothing is stored: volume "60", dose "10", pause "5", empty description and qt
     * 0.
     */
    public ParametersOfCalibration getParametersOfCalibration() {
        String volume = sharedPreferences.getString("volume", "60");
        String dose = sharedPreferences.getString("dose", "10");
        String pause = sharedPreferences.getString("pause", "5");
        String description = sharedPreferences.getString("description", "");
        int qt = sharedPreferences.getInt("qt", 0);
        return ParametersOfCalibration.builder()
                .volume(volume)
                .dose(dose)
                .pause(pause)
                .description(description)
                .qt(qt)
                .build();
    }
}
