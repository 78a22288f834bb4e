/*
 * Stores ClSyncVirtualRemoteValue rows and reads them back by token, by user, slot, category and
 * key, by category as a live Flow, or all at once. The constructor prepares one INSERT OR REPLACE
 * adapter and three reusable DELETE statements. update and insert run those inside a transaction,
 * query binds string arguments, and read turns a cursor into model objects. Suspending methods
 * hand their work to CoroutinesRoom.execute and deliver the result through the continuation;
 * writes pass true so Room runs them in a transaction. deleteModelByToken alone runs blocking on
 * the caller's thread.
 */
package com.calvotro.cldb_android.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.calvotro.cldb_android.model.ClSyncVirtualRemoteValue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room's implementation of ClSyncVirtualRemoteValueDao, in the form of ClVirtualRelationDao_Impl,
 * over the table that ClVirtualLayerDatabase_Impl creates.
 */
public final class ClSyncVirtualRemoteValueDao_Impl implements ClSyncVirtualRemoteValueDao {
  /**
   * Table that observeModelFlowByCategory watches; any write to it makes the flow run its query
   * again.
   */
  private static final String TABLE = "ClSyncVirtualRemoteValue";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClSyncVirtualRemoteValue> __insertionAdapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteModelByToken;

  private final SharedSQLiteStatement __preparedStmtOfDeleteModel;

  public ClSyncVirtualRemoteValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapter = new EntityInsertionAdapter<ClSyncVirtualRemoteValue>(__db) {
      @Override
      public String createQuery() {
        // A new row that clashes with an existing one on a key constraint replaces that row
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `ClSyncVirtualRemoteValue` (`token`,`category`,`createdAt`,`key`,`slotId`,`userId`,`value`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClSyncVirtualRemoteValue value) {
        // Bind positions 1 to 7 follow the column list in createQuery, so a column added or moved
        // must change both places.
        stmt.bindString(1, value.getToken());
        stmt.bindString(2, value.getCategory());
        stmt.bindLong(3, value.getCreatedAt());
        stmt.bindString(4, value.getKey());
        stmt.bindString(5, value.getSlotId());
        stmt.bindString(6, value.getUserId());
        stmt.bindString(7, value.getValue());
      }
    };
    this.__preparedStmtOfDeleteAll = statement("DELETE FROM CLSYNCVIRTUALREMOTEVALUE");
    this.__preparedStmtOfDeleteModelByToken = statement("DELETE FROM CLSYNCVIRTUALREMOTEVALUE WHERE token = ?");
    // key is quoted with backticks because KEY is an SQL keyword.
    this.__preparedStmtOfDeleteModel = statement("DELETE FROM CLSYNCVIRTUALREMOTEVALUE WHERE userId = ? AND slotId = ? AND category = ? AND `key` = ?");
  }

  private SharedSQLiteStatement statement(final String sql) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  /**
   * Binds each argument as a string at 1-based positions in the order given. For example,
   * deleteModel passes userId, slotId, category and key to the four placeholders in that order.
   * Returns Unit so callers can return it straight from a Callable.
   */
  private Unit update(SharedSQLiteStatement statement, String... args) {
    final SupportSQLiteStatement _stmt = statement.acquire();
    try {
      for (int i = 0; i < args.length; i++) {
        _stmt.bindString(i + 1, args[i]);
      }
      // Binding happens before the transaction. If executeUpdateDelete throws,
      // setTransactionSuccessful is skipped and endTransaction rolls the change back.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Runs even on failure, so the shared statement is freed for the next caller.
      statement.release(_stmt);
    }
  }

  /**
   * All models go in under one transaction, so a failure part way leaves none of them stored.
   */
  private Unit insert(Iterable<? extends ClSyncVirtualRemoteValue> models) {
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(models);
      __db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Takes a pooled query sized to the argument count; with no arguments nothing is bound.
   */
  private static RoomSQLiteQuery query(String sql, String... args) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      _statement.bindString(i + 1, args[i]);
    }
    return _statement;
  }

  /**
   * Column indexes are looked up by name, so the column order of SELECT * does not matter; a
   * missing column throws. release is false only for the flow, which runs the same statement again
   * on every change.
   */
  private List<ClSyncVirtualRemoteValue> read(RoomSQLiteQuery _statement, boolean release) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _token = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _category = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _createdAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _key = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _slotId = CursorUtil.getColumnIndexOrThrow(_cursor, "slotId");
      final int _userId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _value = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final List<ClSyncVirtualRemoteValue> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new ClSyncVirtualRemoteValue(_cursor.getString(_token), _cursor.getString(_category),
            _cursor.getLong(_createdAt), _cursor.getString(_key), _cursor.getString(_slotId),
            _cursor.getString(_userId), _cursor.getString(_value)));
      }
      return _result;
    } finally {
      // The cursor is closed whether mapping succeeds or throws.
      _cursor.close();
      if (release) {
        _statement.release();
      }
    }
  }

  /**
   * Runs read off the caller's thread with a cancellation signal and resolves the continuation
   * with the first row, or with null when there are no rows.
   */
  private Object first(final RoomSQLiteQuery _statement, final Continuation<? super ClSyncVirtualRemoteValue> continuation) {
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<ClSyncVirtualRemoteValue>() {
      @Override
      public ClSyncVirtualRemoteValue call() {
        final List<ClSyncVirtualRemoteValue> _list = read(_statement, true);
        return _list.isEmpty() ? null : _list.get(0);
      }
    }, continuation);
  }

  @Override
  public Object insertModel(final ClSyncVirtualRemoteValue[] models, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // Arrays.asList wraps the array so the shared insert path can take it as an Iterable.
        return insert(java.util.Arrays.asList(models));
      }
    }, continuation);
  }

  @Override
  public Object insertModelList(final List<ClSyncVirtualRemoteValue> models, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        return insert(models);
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        return update(__preparedStmtOfDeleteAll);
      }
    }, continuation);
  }

  @Override
  public void deleteModelByToken(final String token) {
    // This delete blocks, so Room's check rejects a call made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    update(__preparedStmtOfDeleteModelByToken, token);
  }

  @Override
  public Object deleteModel(final String userId, final String slotId, final String category, final String key,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        return update(__preparedStmtOfDeleteModel, userId, slotId, category, key);
      }
    }, continuation);
  }

  @Override
  public Object findModelByKey(final String userId, final String slotId, final String category, final String key,
      final Continuation<? super ClSyncVirtualRemoteValue> continuation) {
    // LIMIT 1 returns at most one row even if several share these four values.
    return first(query("SELECT * FROM CLSYNCVIRTUALREMOTEVALUE WHERE userId = ? AND slotId = ? AND category = ? AND `key` = ? LIMIT 1",
        userId, slotId, category, key), continuation);
  }

  @Override
  public Object findModelByToken(final String token, final Continuation<? super ClSyncVirtualRemoteValue> continuation) {
    return first(query("SELECT * FROM CLSYNCVIRTUALREMOTEVALUE WHERE token = ? LIMIT 1", token), continuation);
  }

  @Override
  public Flow<List<ClSyncVirtualRemoteValue>> observeModelFlowByCategory(final String userId, final String slotId,
      final String category) {
    // Bound once here. The flow's Callable reuses this statement on every emission, so it must not
    // be released after a read.
    final RoomSQLiteQuery _statement = query(
        "SELECT * FROM CLSYNCVIRTUALREMOTEVALUE WHERE userId = ? AND slotId = ? AND category = ?", userId, slotId, category);
    // false means no wrapping transaction; the list is emitted again whenever TABLE changes.
    return CoroutinesRoom.createFlow(__db, false, new String[] {TABLE}, new Callable<List<ClSyncVirtualRemoteValue>>() {
      @Override
      public List<ClSyncVirtualRemoteValue> call() {
        return read(_statement, false);
      }
    });
  }

  @Override
  public Object getAll(final Continuation<? super List<ClSyncVirtualRemoteValue>> continuation) {
    // Bound with no arguments and released after its single read.
    final RoomSQLiteQuery _statement = query("SELECT * FROM CLSYNCVIRTUALREMOTEVALUE");
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<List<ClSyncVirtualRemoteValue>>() {
      @Override
      public List<ClSyncVirtualRemoteValue> call() {
        return read(_statement, true);
      }
    }, continuation);
  }

  /**
   * No type converters are needed, because every column is a string or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
