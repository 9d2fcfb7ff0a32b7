/*
 * Implements CalibrationDao over the calibrations table by binding Calibration getters into SQLite
 * statements and reading cursors back into objects. The constructor builds three reusable adapters
 * (insert, delete by id, update by id), and each write method runs its adapter inside its own
 * transaction on the shared RoomDatabase. Both queries bind one argument, find columns by name,
 * and close the cursor and release the pooled statement in finally. findCalibrationById returns a
 * UserCalibration with the user's login joined in, or null when nothing matches;
 * findCalibrationByUserId returns a list sorted by date descending, empty when nothing matches.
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

import com.valronia.stcontrol.db.entity.Calibration;
import com.valronia.stcontrol.ui.fragment.export.model.UserCalibration;

import java.util.ArrayList;
import java.util.List;

public final class CalibrationDao_Impl implements CalibrationDao {
  /**
   * Database that every adapter and query runs against; the caller passes it in and it is kept for
   * all calls.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT statement; it compiles the SQL from createQuery and binds each Calibration
   * before it runs.
   */
  private final EntityInsertionAdapter<Calibration> __insertionAdapterOfCalibration;

  /**
   * Deletes by primary key only; no other column is bound.
   */
  private final EntityDeletionOrUpdateAdapter<Calibration> __deletionAdapterOfCalibration;

  /**
   * Rewrites every column of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<Calibration> __updateAdapterOfCalibration;

  public CalibrationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalibration = new EntityInsertionAdapter<Calibration>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database picks a new key; e.g. a new
        // Calibration with id 0 gets the next free id, which insert returns, while one with id 7
        // is written as 7 and, under OR ABORT, a clash with an existing row 7 throws.
        return "INSERT OR ABORT INTO `calibrations` (`id`,`date`,`user_id`,`dut_1_id`,`dut_2_id`,`dut_3_id`,`dut_4_id`,`dut_5_id`,`description`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Calibration value) {
        // Placeholder order must match the column list in createQuery: 1 id, 2 date, 3 user_id, 4
        // to 8 dut_1_id through dut_5_id, 9 description.
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        // These getters return boxed values, so binding without the null check would unbox null
        // and throw; a null is stored as SQL NULL instead. The same pattern repeats for each
        // nullable field.
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
        if (value.getDut1ID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDut1ID());
        }
        if (value.getDut2ID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDut2ID());
        }
        if (value.getDut3ID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDut3ID());
        }
        if (value.getDut4ID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDut4ID());
        }
        if (value.getDut5ID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDut5ID());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
      }
    };
    this.__deletionAdapterOfCalibration = new EntityDeletionOrUpdateAdapter<Calibration>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `calibrations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Calibration value) {
        // Only the id is bound, so the other fields of the passed object are ignored; an id not in
        // the table deletes no row and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCalibration = new EntityDeletionOrUpdateAdapter<Calibration>(__db) {
      @Override
      public String createQuery() {
        // SET also writes id, but parameter 10 binds the same getId value for WHERE, so the key
        // does not change. OR ABORT rolls the statement back and throws on a constraint violation.
        return "UPDATE OR ABORT `calibrations` SET `id` = ?,`date` = ?,`user_id` = ?,`dut_1_id` = ?,`dut_2_id` = ?,`dut_3_id` = ?,`dut_4_id` = ?,`dut_5_id` = ?,`description` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Calibration value) {
        // Parameters 1 to 9 mirror the insert binding.
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
        if (value.getDut1ID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDut1ID());
        }
        if (value.getDut2ID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDut2ID());
        }
        if (value.getDut3ID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDut3ID());
        }
        if (value.getDut4ID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDut4ID());
        }
        if (value.getDut5ID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDut5ID());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        // Binds the WHERE id; an id not in the table changes no rows and raises no error.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public long insert(final Calibration t) {
    // Rejects the call while a suspending transaction is open, since this method blocks its
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCalibration.insertAndReturnId(t);
      // Reached only if the insert did not throw; otherwise endTransaction in finally ends the
      // transaction without this mark and the write is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Calibration t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the prepared DELETE once for this entity inside the open transaction.
      __deletionAdapterOfCalibration.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Calibration t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCalibration.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserCalibration findCalibrationById(final long calibrationId) {
    // The INNER JOIN drops a calibration whose user_id has no matching user row, so such a
    // calibration comes back as null, the same as a missing id.
    final String _sql = "SELECT c.user_id, u.login, c.date, c.dut_1_id, c.dut_2_id, c.dut_3_id, c.dut_4_id, c.dut_5_id,c.description FROM calibrations c INNER JOIN user u ON u.id = c.user_id WHERE c.id = ?";
    // Takes a pooled statement sized for one argument; it must be released in finally so the pool
    // can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, calibrationId);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied, and the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDut1Id = CursorUtil.getColumnIndexOrThrow(_cursor, "dut_1_id");
      final int _cursorIndexOfDut2Id = CursorUtil.getColumnIndexOrThrow(_cursor, "dut_2_id");
      final int _cursorIndexOfDut3Id = CursorUtil.getColumnIndexOrThrow(_cursor, "dut_3_id");
      final int _cursorIndexOfDut4Id = CursorUtil.getColumnIndexOrThrow(_cursor, "dut_4_id");
      final int _cursorIndexOfDut5Id = CursorUtil.getColumnIndexOrThrow(_cursor, "dut_5_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final UserCalibration _result;
      // Only the first row is read; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new UserCalibration();
        final int _tmpUserId;
        // getInt would give 0 for a NULL user_id, but the join condition u.id = c.user_id already
        // excludes rows where user_id is NULL.
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpLogin;
        _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
        _result.setLogin(_tmpLogin);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpDut_1_id;
        // DUT ids are read as text here, so a stored 12 becomes "12" and NULL stays null.
        _tmpDut_1_id = _cursor.getString(_cursorIndexOfDut1Id);
        _result.setDut_1_id(_tmpDut_1_id);
        final String _tmpDut_2_id;
        _tmpDut_2_id = _cursor.getString(_cursorIndexOfDut2Id);
        _result.setDut_2_id(_tmpDut_2_id);
        final String _tmpDut_3_id;
        _tmpDut_3_id = _cursor.getString(_cursorIndexOfDut3Id);
        _result.setDut_3_id(_tmpDut_3_id);
        final String _tmpDut_4_id;
        _tmpDut_4_id = _cursor.getString(_cursorIndexOfDut4Id);
        _result.setDut_4_id(_tmpDut_4_id);
        final String _tmpDut_5_id;
        _tmpDut_5_id = _cursor.getString(_cursorIndexOfDut5Id);
        _result.setDut_5_id(_tmpDut_5_id);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
      } else {
        // No matching row gives null rather than an empty object, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Calibration> findCalibrationByUserId(final int userId) {
    // Same join as findCalibrationById, so calibrations whose user row is missing are not listed.
    // date is bound as text, so DESC compares it as a string; newest-first holds only when every
    // date is written in one fixed format with the largest unit first.
    final String _sql = "SELECT c.id, c.user_id, c.date, c.dut_1_id, c.dut_2_id, c.dut_3_id, c.dut_4_id, c.dut_5_id,c.description FROM calibrations c INNER JOIN user u ON u.id = c.user_id WHERE c.user_id = ? ORDER BY c.date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDut1ID = CursorUtil.getColumnIndexOrThrow(_cursor, "dut_1_id");
      final int _cursorIndexOfDut2ID = CursorUtil.getColumnIndexOrThrow(_cursor, "dut_2_id");
      final int _cursorIndexOfDut3ID = CursorUtil.getColumnIndexOrThrow(_cursor, "dut_3_id");
      final int _cursorIndexOfDut4ID = CursorUtil.getColumnIndexOrThrow(_cursor, "dut_4_id");
      final int _cursorIndexOfDut5ID = CursorUtil.getColumnIndexOrThrow(_cursor, "dut_5_id");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      // Presized to the row count; no matching rows give an empty list, not null.
      final List<Calibration> _result = new ArrayList<Calibration>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Calibration _item;
        _item = new Calibration();
        final int _tmpId;
        // id is read as a primitive int, while the nullable columns below are checked with isNull
        // first so a NULL stays null instead of turning into 0.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final Integer _tmpDut1ID;
        if (_cursor.isNull(_cursorIndexOfDut1ID)) {
          _tmpDut1ID = null;
        } else {
          _tmpDut1ID = _cursor.getInt(_cursorIndexOfDut1ID);
        }
        _item.setDut1ID(_tmpDut1ID);
        final Integer _tmpDut2ID;
        if (_cursor.isNull(_cursorIndexOfDut2ID)) {
          _tmpDut2ID = null;
        } else {
          _tmpDut2ID = _cursor.getInt(_cursorIndexOfDut2ID);
        }
        _item.setDut2ID(_tmpDut2ID);
        final Integer _tmpDut3ID;
        if (_cursor.isNull(_cursorIndexOfDut3ID)) {
          _tmpDut3ID = null;
        } else {
          _tmpDut3ID = _cursor.getInt(_cursorIndexOfDut3ID);
        }
        _item.setDut3ID(_tmpDut3ID);
        final Integer _tmpDut4ID;
        if (_cursor.isNull(_cursorIndexOfDut4ID)) {
          _tmpDut4ID = null;
        } else {
          _tmpDut4ID = _cursor.getInt(_cursorIndexOfDut4ID);
        }
        _item.setDut4ID(_tmpDut4ID);
        final Integer _tmpDut5ID;
        if (_cursor.isNull(_cursorIndexOfDut5ID)) {
          _tmpDut5ID = null;
        } else {
          _tmpDut5ID = _cursor.getInt(_cursorIndexOfDut5ID);
        }
        _item.setDut5ID(_tmpDut5ID);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      // In finally so the cursor is closed and the statement returned to the pool even when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
