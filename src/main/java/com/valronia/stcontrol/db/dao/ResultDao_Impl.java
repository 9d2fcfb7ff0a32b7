/*
 * Reads and writes rows of the results table. The constructor builds three statement adapters, one
 * each for insert, delete and update, and the matching public methods run them inside a
 * transaction on the shared database. Two query methods fetch the rows for one calibration_id and
 * copy each into a Result or a RawResult. Each write binds getters to numbered placeholders, so
 * placeholder order in each SQL string must match the bind calls.
 */
package com.valronia.stcontrol.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valronia.stcontrol.db.entity.Result;
import com.valronia.stcontrol.protocol.model.RawResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ResultDao_Impl implements ResultDao {
  // Shared database handle; every method checks and uses it, and all three adapters are built on
  // it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Result> __insertionAdapterOfResult;

  private final EntityDeletionOrUpdateAdapter<Result> __deletionAdapterOfResult;

  private final EntityDeletionOrUpdateAdapter<Result> __updateAdapterOfResult;

  public ResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResult = new EntityInsertionAdapter<Result>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict fail the statement instead of replacing or
        // skipping the row. nullif(?, 0) turns an id of 0 into NULL, so an entity still holding
        // the default id does not insert an explicit key of 0.
        return "INSERT OR ABORT INTO `results` (`id`,`serial`,`volume`,`level_1`,`level_2`,`level_3`,`level_4`,`level_5`,`calibration_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Result value) {
        // Indexes 1 to 9 follow the column list above; id and serial are numeric, and the six text
        // fields may be null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSerial());
        // Null text needs an explicit bindNull, because the Android statement binding rejects a
        // null passed to bindString.
        if (value.getVolume() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVolume());
        }
        if (value.getLevel1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLevel1());
        }
        if (value.getLevel2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLevel2());
        }
        if (value.getLevel3() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLevel3());
        }
        if (value.getLevel4() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLevel4());
        }
        if (value.getLevel5() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLevel5());
        }
        stmt.bindLong(9, value.getCalibrationId());
      }
    };
    this.__deletionAdapterOfResult = new EntityDeletionOrUpdateAdapter<Result>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `results` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Result value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfResult = new EntityDeletionOrUpdateAdapter<Result>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched: a Result with id 7 runs SET id = 7, ... WHERE id = 7, so
        // the key stays the same; if no row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `results` SET `id` = ?,`serial` = ?,`volume` = ?,`level_1` = ?,`level_2` = ?,`level_3` = ?,`level_4` = ?,`level_5` = ?,`calibration_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Result value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSerial());
        if (value.getVolume() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVolume());
        }
        if (value.getLevel1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLevel1());
        }
        if (value.getLevel2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLevel2());
        }
        if (value.getLevel3() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLevel3());
        }
        if (value.getLevel4() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLevel4());
        }
        if (value.getLevel5() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLevel5());
        }
        stmt.bindLong(9, value.getCalibrationId());
        // The tenth placeholder is the WHERE key, bound from the same getId as the first.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public long insert(Result result) {
    // Blocking calls must not run while a suspending transaction is open on this database; this
    // check fails early if one is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives back the row id of the new row; if ABORT throws, setTransactionSuccessful is skipped
      // and endTransaction rolls the transaction back.
      long _result = __insertionAdapterOfResult.insertAndReturnId(result);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Result result) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the Result's id and runs the delete; the count of removed rows is not passed
      // back, so deleting a Result with no matching row returns normally.
      __deletionAdapterOfResult.handle(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Result result) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern as delete; a Result whose id is not in the table updates nothing.
      __updateAdapterOfResult.handle(result);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Result> findAllByCalibrationId(long calibrationId) {
    // Only the calibration id varies, so it is bound as the single argument rather than joined
    // into the SQL text.
    final String _sql = "SELECT * FROM results WHERE calibration_id = ?";
    // acquire takes a query object from a shared pool sized for one argument; release in the
    // finally block hands it back, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, calibrationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
      final int _cursorIndexOfLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "level_1");
      final int _cursorIndexOfLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "level_2");
      final int _cursorIndexOfLevel3 = CursorUtil.getColumnIndexOrThrow(_cursor, "level_3");
      final int _cursorIndexOfLevel4 = CursorUtil.getColumnIndexOrThrow(_cursor, "level_4");
      final int _cursorIndexOfLevel5 = CursorUtil.getColumnIndexOrThrow(_cursor, "level_5");
      final int _cursorIndexOfCalibrationId = CursorUtil.getColumnIndexOrThrow(_cursor, "calibration_id");
      // Capacity comes from the row count; when no rows match, the result is an empty list, not
      // null.
      final List<Result> _result = new ArrayList<Result>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Result _item;
        _item = new Result();
        final int _tmpId;
        // id and serial are read as int, while calibration_id below is read as long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSerial;
        _tmpSerial = _cursor.getInt(_cursorIndexOfSerial);
        _item.setSerial(_tmpSerial);
        final String _tmpVolume;
        // getString gives null for a NULL column, so absent text values stay null on the entity.
        _tmpVolume = _cursor.getString(_cursorIndexOfVolume);
        _item.setVolume(_tmpVolume);
        final String _tmpLevel1;
        _tmpLevel1 = _cursor.getString(_cursorIndexOfLevel1);
        _item.setLevel1(_tmpLevel1);
        final String _tmpLevel2;
        _tmpLevel2 = _cursor.getString(_cursorIndexOfLevel2);
        _item.setLevel2(_tmpLevel2);
        final String _tmpLevel3;
        _tmpLevel3 = _cursor.getString(_cursorIndexOfLevel3);
        _item.setLevel3(_tmpLevel3);
        final String _tmpLevel4;
        _tmpLevel4 = _cursor.getString(_cursorIndexOfLevel4);
        _item.setLevel4(_tmpLevel4);
        final String _tmpLevel5;
        _tmpLevel5 = _cursor.getString(_cursorIndexOfLevel5);
        _item.setLevel5(_tmpLevel5);
        final long _tmpCalibrationId;
        _tmpCalibrationId = _cursor.getLong(_cursorIndexOfCalibrationId);
        _item.setCalibrationId(_tmpCalibrationId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement here frees both even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RawResult> findAllRawResultsByCalibrationId(long calibrationId) {
    // GROUP BY serial yields one row per distinct serial. The other columns are not aggregated, so
    // SQLite fills them from one row of each group: with two rows of serial 3, only one set of
    // volume and level values comes back, and which row supplies them is not fixed.
    final String _sql = "SELECT r.serial, r.volume, r.level_1, r.level_2, r.level_3, r.level_4, r.level_5 FROM results as r WHERE calibration_id = ? GROUP BY serial";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, calibrationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the seven selected columns exist in this cursor, so id and calibration_id are not
      // looked up.
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
      final int _cursorIndexOfLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "level_1");
      final int _cursorIndexOfLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "level_2");
      final int _cursorIndexOfLevel3 = CursorUtil.getColumnIndexOrThrow(_cursor, "level_3");
      final int _cursorIndexOfLevel4 = CursorUtil.getColumnIndexOrThrow(_cursor, "level_4");
      final int _cursorIndexOfLevel5 = CursorUtil.getColumnIndexOrThrow(_cursor, "level_5");
      final List<RawResult> _result = new ArrayList<RawResult>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RawResult _item;
        final int _tmpSerial;
        _tmpSerial = _cursor.getInt(_cursorIndexOfSerial);
        final String _tmpVolume;
        _tmpVolume = _cursor.getString(_cursorIndexOfVolume);
        final String _tmpLevel1;
        _tmpLevel1 = _cursor.getString(_cursorIndexOfLevel1);
        final String _tmpLevel2;
        _tmpLevel2 = _cursor.getString(_cursorIndexOfLevel2);
        final String _tmpLevel3;
        _tmpLevel3 = _cursor.getString(_cursorIndexOfLevel3);
        final String _tmpLevel4;
        _tmpLevel4 = _cursor.getString(_cursorIndexOfLevel4);
        final String _tmpLevel5;
        _tmpLevel5 = _cursor.getString(_cursorIndexOfLevel5);
        // RawResult is built through its constructor in the order serial, volume, then levels 1 to
        // 5, and that order must match the constructor's parameters.
        _item = new RawResult(_tmpSerial,_tmpVolume,_tmpLevel1,_tmpLevel2,_tmpLevel3,_tmpLevel4,_tmpLevel5);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
