/*
 * Opens the Room database once when the application starts and shares it with any caller through a
 * static getter.
 */
package com.valronia.stcontrol;

import android.app.Application;

import com.valronia.stcontrol.db.AppDatabase;

public class App extends Application {

    private static AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        database = AppDatabase.getDatabase(this);
    }

    public static AppDatabase getDatabase() {
        return database;
    }
}
