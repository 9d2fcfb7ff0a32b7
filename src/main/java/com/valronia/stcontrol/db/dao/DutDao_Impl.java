/*
 * Implements DutDao over the duts table in the same way as CalibrationDao_Impl: three reusable
 * statements for insert, delete and update, each run in its own transaction, plus a lookup by
 * address. The lookup reads the first matching row into a DUT, or returns null when no row
 * matches.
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

import com.valronia.stcontrol.db.entity.DUT;

public final class DutDao_Impl implements DutDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DUT> __insertionAdapterOfDUT;

  private final EntityDeletionOrUpdateAdapter<DUT> __deletionAdapterOfDUT;

  private final EntityDeletionOrUpdateAdapter<DUT> __updateAdapterOfDUT;

  public DutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDUT = new EntityInsertionAdapter<DUT>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database picks the key; e.g. a DUT with id 0 is
        // stored under a fresh id, which insert returns, while a nonzero id that already exists
        // makes OR ABORT throw.
        return "INSERT OR ABORT INTO `duts` (`id`,`address`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DUT value) {
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
      }
    };
    this.__deletionAdapterOfDUT = new EntityDeletionOrUpdateAdapter<DUT>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `duts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DUT value) {
        // Deletes by id alone; the address is not compared.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDUT = new EntityDeletionOrUpdateAdapter<DUT>(__db) {
      @Override
      public String createQuery() {
        // Parameter 3 repeats the id for WHERE, so the key itself stays the same and an unknown id
        // updates no rows.
        return "UPDATE OR ABORT `duts` SET `id` = ?,`address` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DUT value) {
        stmt.bindLong(1, value.getId());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public long insert(final DUT t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id; under OR ABORT a constraint conflict throws instead of returning.
      final long _result = __insertionAdapterOfDUT.insertAndReturnId(t);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DUT t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDUT.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DUT t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDUT.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DUT findByAddress(final String address) {
    // With no ORDER BY, which row LIMIT 1 returns is unspecified when several DUTs share an
    // address.
    final String _sql = "SELECT * FROM duts WHERE address = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null address is bound as NULL, and address = NULL is never true in SQL, so a null argument
    // finds no row.
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * columns are found by name, so their order in the table does not matter, but a
      // renamed column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final DUT _result;
      if(_cursor.moveToFirst()) {
        _result = new DUT();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
      } else {
        // No row gives null rather than an empty DUT.
        _result = null;
      }
      return _result;
    } finally {
      // In finally so the cursor is closed and the statement returned to the pool even when
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
