/*
 * Hosts the main navigation graph, passes the signed-in user's id to it, shows a notification when
 * an app update is reported, and shows the connection status as the action bar subtitle. onCreate
 * inflates the layout, gets MainViewModel from ViewModelFactory, starts the update check and
 * observes its result, then sets the graph with the user-id argument. onDestroy stores the current
 * destination id in the view model; after a restore, the activity asks the view model for that id
 * and navigates to it once the id is published. getViewModel must run before updateApp and before
 * onRestoreInstanceState, because both use mainViewModel.
 */
package com.valronia.stcontrol.ui.activity.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.valronia.stcontrol.R;
import com.valronia.stcontrol.core.Event;
import com.valronia.stcontrol.data.DataConnectName;
import com.valronia.stcontrol.databinding.ActivityMainBinding;
import com.valronia.stcontrol.ui.ViewModelFactory;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    private NavController navController;
    private MainViewModel mainViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getViewModel();
        updateApp();
        navController();
    }

    private void navController() {
        Bundle args = getBundle();
        this.navController = Navigation.findNavController(this, R.id.nav_host_fragment_bt);
        // The graph is set again from the nav host's own graph so that its start destination
        // receives the user-id bundle as arguments.
        navController.setGraph(this.navController.getGraph(), args);
    }

    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        int userId = getUserIdFromIntent();
        bundle.putInt(getString(R.string.bundle_user_id), userId);
        return bundle;
    }

    private int getUserIdFromIntent() {
        // Returns -1 when the launching Intent has no user-id extra; that value is passed on to
        // the graph unchanged.
        return getIntent().getIntExtra(getString(R.string.extra_user_id), -1);
    }

    private void getViewModel() {
        ViewModelFactory viewModelFactory = new ViewModelFactory();
        mainViewModel = new ViewModelProvider(this, viewModelFactory).get(MainViewModel.class);
    }

    private void updateApp() {
        mainViewModel.checkingUpdateApp();
        mainViewModel.getUpdateAppLiveData().observe(this, this::showNotificationUpdate);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so navController and mainViewModel are already set when the
        // observer is added.
        mainViewModel.getId();
        mainViewModel.getIdLiveData().observe(this, id -> navController.navigate(id));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // requireNonNull throws if the controller has no current destination at this point.
        int idFragment = Objects.requireNonNull(navController.getCurrentDestination()).getId();
        // The id is kept in the view model, which outlives configuration changes, so the recreated
        // activity can return to this fragment.
        mainViewModel.setIdFragment(idFragment);
    }


    private void showNotificationUpdate(Event<String> event) {
        if (event != null) {
            // Skips events already flagged as handled; the content itself is read later in
            // showNotification through getContentIfNotHandled.
            if (event.hasNotBeenHandled()) {
                PendingIntent pendingIntent = getPendingIntent();
                showNotification(event, pendingIntent);
            }
        }
    }


    private void showNotification(Event<String> version, PendingIntent pendingIntent) {
        // The builder uses the same channel id string as the channel created below; on Android 8.0
        // and later a notification posted to a channel that does not exist is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "010")
                .setSmallIcon(R.drawable.ic_arrow_down)
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.notification_update_content_title))
                .setContentText(getString(R.string.notification_update_content_text) + version.getContentIfNotHandled())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.ic_arrow_down, "Download", pendingIntent);
        // Notification channels exist only from API 26; calling createNotificationChannel again
        // with an existing id does not reset the importance the user chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "STcontrol App";
            String description = "STcontrol App";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("010", name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            Objects.requireNonNull(notificationManager).createNotificationChannel(channel);
            // Both branches use the same fixed notification id, so a later update notification
            // replaces the earlier one instead of adding a second.
            notificationManager.notify(951, builder.build());
        } else {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            notificationManager.notify(951, builder.build());
        }


    }

    private PendingIntent getPendingIntent() {
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/ST/STcontrol.apk"));
        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused; tapping the
        // notification or its Download action opens the download address in a viewing app.
        return PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * This overload takes a string resource id for plain status text.
     */
    public void setStatus(int id) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(id);
        }
    }

    public void setStatus(DataConnectName dataConnectName) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Formats the string resource from getTitleConnectedTo, with the connected device name
            // as its argument.
            actionBar.setSubtitle(getString(dataConnectName.getTitleConnectedTo(), dataConnectName.getConnectedDeviceName()));
        }
    }
}
