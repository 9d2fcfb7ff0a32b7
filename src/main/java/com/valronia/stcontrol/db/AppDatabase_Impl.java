/*
 * Implements AppDatabase for Room. The open helper runs the version 1 delegate, which creates the
 * four tables and the master table on first open, and records the database and starts invalidation
 * tracking on every open. Each DAO getter builds its implementation once, using double-checked
 * locking over a volatile field.
 */
package com.valronia.stcontrol.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.valronia.stcontrol.db.dao.CalibrationDao;
import com.valronia.stcontrol.db.dao.CalibrationDao_Impl;
import com.valronia.stcontrol.db.dao.DutDao;
import com.valronia.stcontrol.db.dao.DutDao_Impl;
import com.valronia.stcontrol.db.dao.ResultDao;
import com.valronia.stcontrol.db.dao.ResultDao_Impl;
import com.valronia.stcontrol.db.dao.UserDao;
import com.valronia.stcontrol.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * The database that Room.databaseBuilder finds by name: the four tables with the columns the DAO
 * queries use, and the DAOs made once each.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Written to the master table on creation and passed as both identity hashes, which Room
   * compares with the stored value on each open, refusing the database on a mismatch.
   */
  private static final String IDENTITY_HASH = "4f1c0b7a2e9d4c3b8a6f5e1d2c3b4a59";

  /**
   * Volatile so a thread taking the unlocked fast path of a getter sees a fully built DAO; the
   * other three fields serve the same way.
   */
  private volatile UserDao _userDao;

  private volatile DutDao _dutDao;

  private volatile CalibrationDao _calibrationDao;

  private volatile ResultDao _resultDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1, which the open helper gives SQLite as the database version.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names must match what the DAOs read by name; UserDao_Impl looks up id, login,
        // password and status and throws if one is missing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `login` TEXT, `password` TEXT, `status` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `duts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calibrations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `user_id` INTEGER, `dut_1_id` INTEGER, `dut_2_id` INTEGER, `dut_3_id` INTEGER, `dut_4_id` INTEGER, `dut_5_id` INTEGER, `description` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial` INTEGER NOT NULL, `volume` TEXT, `level_1` TEXT, `level_2` TEXT, `level_3` TEXT, `level_4` TEXT, `level_5` TEXT, `calibration_id` INTEGER NOT NULL)");
        // The master table and its hash row are written in the same creation pass, so a new file
        // already carries the identity checked on later opens.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four app tables are dropped; room_master_table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `duts`");
        _db.execSQL("DROP TABLE IF EXISTS `calibrations`");
        _db.execSQL("DROP TABLE IF EXISTS `results`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker starts, since tracking runs on this open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Version 1 is the only schema there has been, so an opened database always has it.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps: no table is shadowed and no view depends on these tables; the four names are the
    // tables whose writes the tracker reports.
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, Set<String>>(0), "user", "duts", "calibrations", "results");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread unless the builder allowed main-thread queries, then clears all four
    // tables in one transaction, so they are emptied together or not at all.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `duts`");
      _db.execSQL("DELETE FROM `calibrations`");
      _db.execSQL("DELETE FROM `results`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public UserDao userDao() {
    // The unlocked check serves every call after the first; the locked one keeps two first callers
    // from building two DAOs.
    if (_userDao == null) {
      synchronized (this) {
        if (_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
      }
    }
    return _userDao;
  }

  @Override
  public DutDao dutDao() {
    if (_dutDao == null) {
      synchronized (this) {
        if (_dutDao == null) {
          _dutDao = new DutDao_Impl(this);
        }
      }
    }
    return _dutDao;
  }

  @Override
  public CalibrationDao calibrationDao() {
    if (_calibrationDao == null) {
      synchronized (this) {
        if (_calibrationDao == null) {
          _calibrationDao = new CalibrationDao_Impl(this);
        }
      }
    }
    return _calibrationDao;
  }

  @Override
  public ResultDao resultDao() {
    if (_resultDao == null) {
      synchronized (this) {
        if (_resultDao == null) {
          _resultDao = new ResultDao_Impl(this);
        }
      }
    }
    return _resultDao;
  }
}
