/*
 * Holds one lazily built Room database for the whole process and exposes its four DAOs plus a
 * shared four-thread pool for database work. Callers get the instance through getDatabase, which
 * builds it on the first call; queries on the main thread are also allowed.
 */
package com.valronia.stcontrol.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.valronia.stcontrol.db.dao.CalibrationDao;
import com.valronia.stcontrol.db.dao.DutDao;
import com.valronia.stcontrol.db.dao.ResultDao;
import com.valronia.stcontrol.db.dao.UserDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Baza danych – singleton.
public abstract class AppDatabase extends RoomDatabase {

    public abstract UserDao         userDao();
    public abstract DutDao          dutDao();
    public abstract CalibrationDao  calibrationDao();
    public abstract ResultDao       resultDao();

    /**
     * Volatile so that a thread taking the unlocked first check in getDatabase sees a fully built
     * instance, not a partly published one.
     */
    private static volatile AppDatabase INSTANCE;

    // Pula wątków do operacji na bazie
    private static final int NUMBER_OF_THREADS = 4;
    public static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    // Double-check locking – jedna instancja bazy
    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so the process-wide instance keeps no
                    // Activity or other short-lived context alive.
                    INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            "stcontrol_database"
                    )
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
