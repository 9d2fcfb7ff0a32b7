/*
 * Checks a remote text file for a newer app version and reports it through a callback. checking
 * enqueues an asynchronous GET through the shared NetworkService, parses a successful body into
 * two integers and compares them with the installed version. The callback fires only when the
 * server's version is greater.
 */
package com.valronia.stcontrol.update;

import android.util.Log;

import com.valronia.stcontrol.update.retrofit.NetworkService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAppService {

    public void checking(final OnCallbackResult callback) {
        Log.d("update_application", "checking UpdateApplication");
        try {
            // The URL comes from the stcontrol.update.url system property or the default, and is
            // used only if the singleton does not exist yet.
            NetworkService networkService = NetworkService.getInstanceUpdate(System.getProperty("stcontrol.update.url", "https://updates.example/"));
            networkService.getService().getDataByUpdate().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        if (isNewVersion(response.body())) {
                            callback.success(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private boolean isNewVersion(String versionString) {
        Version server = getVersion(versionString);
        // version of the installed application
        Version local = getVersion("1.37");
        // A null side means a failed parse and counts as not newer; the second part decides only
        // when the first parts are equal.
        if (server != null && local != null) {
            if (server.getVersion() > local.getVersion()) {
                return true;
            } else if (server.getVersion() == local.getVersion()) {
                return server.getSubVersion() > local.getSubVersion();
            }
        }
        return false;
    }

    private Version getVersion(String version) {
        String[] ver = version.split("\\.");
        try {
            // Needs two dot-separated integers; fewer parts or a non-number return null, and extra
            // parts are ignored.
            return new Version(Integer.parseInt(ver[0]), Integer.parseInt(ver[1]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface OnCallbackResult {
        void success(String result);
    }
}
