/*
 * Implements UserDao over the `user` table. An insertion, a delete and an update adapter each hold
 * a statement bound from a User, and each write method runs its adapter inside its own
 * transaction. The three lookups go through query, which maps every cursor row to a new User by
 * column name.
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

import com.valronia.stcontrol.db.entity.User;

import java.util.ArrayList;
import java.util.List;

public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) turns id 0, the value of a User never stored, into NULL so SQLite assigns the
    // next AUTOINCREMENT id; any other id is inserted as given or, if already taken, ignored.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE gives -1 for a row whose id is already stored; upsert updates those rows.
        return "INSERT OR IGNORE INTO `user` (`id`,`login`,`password`,`status`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindColumns(stmt, value);
      }
    };
    // Matches on id alone; the other fields are ignored and an id with no row deletes nothing.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Positions 1 and 5 both get the user's id, so the row keeps its id and only login, password
    // and status change; an id with no row changes nothing.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `user` SET `id` = ?,`login` = ?,`password` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindColumns(stmt, value);
        stmt.bindLong(5, value.getId());
      }
    };
  }

  /**
   * Binds id, login, password and status to positions 1 to 4, as the insert and the update list
   * them.
   */
  private static void bindColumns(SupportSQLiteStatement stmt, User value) {
    stmt.bindLong(1, value.getId());
    if (value.getLogin() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getLogin());
    }
    if (value.getPassword() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getPassword());
    }
    // Stored as 1 or 0 in the NOT NULL integer column and read back as true for any non-zero
    // value.
    stmt.bindLong(4, value.isStatus() ? 1 : 0);
  }

  @Override
  public long insert(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The new row id, or -1 when OR IGNORE skipped the row.
      final long _result = __insertionAdapterOfUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<User> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction; the ids come back in input order with -1 for each ignored
      // row. Example: a new user and one already stored give a fresh id and -1.
      final List<Long> _result = __insertionAdapterOfUser.insertAndReturnIdsList(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<User> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each user is updated in turn inside one transaction, so an exception rolls back every
      // update in the batch.
      __updateAdapterOfUser.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public User findUserByLogin(final String login) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE login = ?", 1);
    // A null login binds NULL, and login = NULL is never true in SQL, so no user is found.
    if (login == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, login);
    }
    final List<User> _result = query(_statement);
    // login has no unique constraint in the schema, so with duplicates this returns whichever
    // matching row SQLite yields first; no match gives null.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public User findUserById(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE id = ?", 1);
    _statement.bindLong(1, id);
    final List<User> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public List<User> findAll() {
    // An empty table gives an empty list, never null.
    return query(RoomSQLiteQuery.acquire("SELECT * FROM user", 0));
  }

  private List<User> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final User _item = new User();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setLogin(_cursor.getString(_cursorIndexOfLogin));
        _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally returns both even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
