/*
 * Stores and queries ClVirtualRelation rows in the clvirtualrelation table of a Room database.
 * Each row links a left and a right model ID under a model type, with a status, timestamps and a
 * deleted flag. Every public method wraps its work in a Callable passed to CoroutinesRoom.execute,
 * so callers suspend while the SQL runs and get the result through the supplied continuation.
 * Writes use one insertion adapter and four shared delete statements, all created once in the
 * constructor and reused, each run inside its own explicit transaction. Reads take a pooled
 * RoomSQLiteQuery, bind its arguments, then copy each cursor row field by field into a new
 * ClVirtualRelation, turning SQL NULL into Java null.
 */
package com.calvotro.cldb_android.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.calvotro.cldb_android.model.ClVirtualRelation;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ClVirtualRelationDao. All fields are final and set only in the constructor, so one
 * instance keeps a fixed set of reusable statements tied to a single database.
 */
public final class ClVirtualRelationDao_Impl implements ClVirtualRelationDao {
  /**
   * Database that every statement and query runs against; it also supplies the transaction calls
   * each write uses.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper with replace-on-conflict behaviour, shared by every insertRelation call.
   */
  private final EntityInsertionAdapter<ClVirtualRelation> __insertionAdapterOfClVirtualRelation;

  /**
   * Statement that empties the table; SharedSQLiteStatement lets repeated calls reuse one compiled
   * statement instead of preparing it each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable delete keyed on leftModelID; its single placeholder is rebound on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRelationByLeftModelID;

  /**
   * Reusable delete keyed on modelID; its single placeholder is rebound on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRelationByModelID;

  /**
   * Reusable delete of rows whose status equals 1; it takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRelationWaitToDelete;

  /**
   * Wires the adapter and the statements to the given database; each anonymous subclass only
   * supplies its SQL text through createQuery.
   */
  public ClVirtualRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list fixes the bind order: the eight placeholders are filled by index in bind, so
    // a column added here must also be bound at the matching index there.
    this.__insertionAdapterOfClVirtualRelation = new EntityInsertionAdapter<ClVirtualRelation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that collides with an existing row on a unique or primary key
        // removes that row and stores the new one, so re-inserting a relation overwrites it
        // instead of failing.
        return "INSERT OR REPLACE INTO `ClVirtualRelation` (`modelType`,`leftModelID`,`rightModelID`,`relationshipDeletedAt`,`relationshipIsDeleted`,`status`,`updatedAt`,`modelID`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the statement. Every getter is null-checked first because a null
      // wrapper cannot be unboxed, so null fields become SQL NULL. Indices 1 to 8 follow the
      // column order in createQuery.
      @Override
      public void bind(SupportSQLiteStatement stmt, ClVirtualRelation value) {
        if (value.getModelType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModelType());
        }
        if (value.getLeftModelID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLeftModelID());
        }
        if (value.getRightModelID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRightModelID());
        }
        // The Long is unboxed into bindLong only after the null check; passing a null Long here
        // would throw NullPointerException.
        if (value.getRelationshipDeletedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRelationshipDeletedAt());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0, while null stays
        // null so the column holds NULL rather than false.
        final Integer _tmp;
        if (value.getRelationshipIsDeleted() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRelationshipIsDeleted() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        // status and updatedAt go through bindLong; an Integer status widens to long without any
        // change in value.
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getStatus());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getUpdatedAt());
        }
        // modelID is bound last, at index 8, to match its place at the end of the column list.
        if (value.getModelID() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModelID());
        }
      }
    };
    // There is no WHERE clause, so running this statement removes every row in the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM clvirtualrelation";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRelationByLeftModelID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM clvirtualrelation WHERE leftModelID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRelationByModelID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM clvirtualrelation WHERE modelID = ?";
        return _query;
      }
    };
    // Matches only status exactly 1; rows with a NULL status are not deleted, because NULL = 1 is
    // not true in SQL.
    this.__preparedStmtOfDeleteRelationWaitToDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM clvirtualrelation WHERE status = 1";
        return _query;
      }
    };
  }

  /**
   * Stores all given relations in one transaction, so either every row is written or none is. If
   * any bind or insert throws, endTransaction runs without setTransactionSuccessful and rolls
   * back. Passing true runs the callable in a transaction context. An empty array commits an empty
   * transaction. The Object return is the Kotlin suspend form; Unit reaches the caller through the
   * continuation.
   */
  @Override
  public Object insertRelation(final ClVirtualRelation[] clVirtualRelations,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction is opened inside the callable, so it begins and ends on the thread that
        // runs the callable, as Android SQLite transactions require.
        __db.beginTransaction();
        try {
          __insertionAdapterOfClVirtualRelation.insert(clVirtualRelations);
          // Must come after the insert and before endTransaction; without it, endTransaction would
          // roll back every inserted row.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Removes all rows in one transaction and completes with Unit; the number of deleted rows is
   * discarded.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement. The outer finally returns it with
        // release even when the delete throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          // The transaction is nested inside the acquire/release pair, so the statement is
          // released only after the transaction has ended.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes every relation whose leftModelID equals id; rows that match only on rightModelID are
   * kept. A null id binds NULL, and since leftModelID = NULL is never true in SQL, nothing is
   * deleted in that case.
   */
  @Override
  public Object deleteRelationByLeftModelID(final String id,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRelationByLeftModelID.acquire();
        // The shared statement is rebound on every call, so a value left from an earlier call is
        // overwritten before it runs.
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteRelationByLeftModelID.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes relations whose modelID equals id, in their own transaction. A null id binds NULL and
   * matches no row.
   */
  @Override
  public Object deleteRelationByModelID(final String id,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRelationByModelID.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteRelationByModelID.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Works like deleteAll but only on rows with status 1, and completes with the number of rows
   * removed. For example, it returns 3 when three rows had status 1, and 0 when none did.
   */
  @Override
  public Object deleteRelationWaitToDelete(final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRelationWaitToDelete.acquire();
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the affected row count; it is boxed here and becomes the
            // coroutine result once the transaction commits.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteRelationWaitToDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Looks up one relation by modelID and completes with it, or with null when no row matches.
   * Reads pass false for the transaction flag plus a CancellationSignal, so cancelling the
   * coroutine can cancel the running query.
   */
  @Override
  public Object findRelation(final String id, final Continuation<? super ClVirtualRelation> continuation) {
    // LIMIT 1 keeps at most one row, so if modelID repeated, only the first row the database
    // returns would be mapped.
    final String _sql = "SELECT * FROM clvirtualrelation WHERE modelID = ? LIMIT 1";
    // Takes a pooled query object sized for one argument. It must be released after use, which the
    // finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL; modelID = NULL is never true, so the result is null in that case.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The SQL and its argument are bound before this call, on the caller's thread; the callable
    // only runs the query and maps the row.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ClVirtualRelation>() {
      @Override
      public ClVirtualRelation call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor first, so the cursor is read
        // directly and closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the mapping does not depend on the order SELECT *
          // returns them. getColumnIndexOrThrow throws if any of these eight names is missing from
          // the result.
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          final int _cursorIndexOfLeftModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "leftModelID");
          final int _cursorIndexOfRightModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "rightModelID");
          final int _cursorIndexOfRelationshipDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipDeletedAt");
          final int _cursorIndexOfRelationshipIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipIsDeleted");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "modelID");
          final ClVirtualRelation _result;
          // moveToFirst returns false on an empty result, which is the path that yields null.
          if(_cursor.moveToFirst()) {
            _result = new ClVirtualRelation();
            final String _tmpModelType;
            if (_cursor.isNull(_cursorIndexOfModelType)) {
              _tmpModelType = null;
            } else {
              _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
            }
            _result.setModelType(_tmpModelType);
            final String _tmpLeftModelID;
            if (_cursor.isNull(_cursorIndexOfLeftModelID)) {
              _tmpLeftModelID = null;
            } else {
              _tmpLeftModelID = _cursor.getString(_cursorIndexOfLeftModelID);
            }
            _result.setLeftModelID(_tmpLeftModelID);
            final String _tmpRightModelID;
            if (_cursor.isNull(_cursorIndexOfRightModelID)) {
              _tmpRightModelID = null;
            } else {
              _tmpRightModelID = _cursor.getString(_cursorIndexOfRightModelID);
            }
            _result.setRightModelID(_tmpRightModelID);
            final Long _tmpRelationshipDeletedAt;
            if (_cursor.isNull(_cursorIndexOfRelationshipDeletedAt)) {
              _tmpRelationshipDeletedAt = null;
            } else {
              _tmpRelationshipDeletedAt = _cursor.getLong(_cursorIndexOfRelationshipDeletedAt);
            }
            _result.setRelationshipDeletedAt(_tmpRelationshipDeletedAt);
            final Boolean _tmpRelationshipIsDeleted;
            // The integer column is read into a nullable Integer so that NULL stays null instead
            // of reading as 0.
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfRelationshipIsDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRelationshipIsDeleted);
            }
            // Any nonzero integer maps to true, not just 1: a stored 5 gives true, 0 gives false,
            // and NULL gives null.
            _tmpRelationshipIsDeleted = _tmp == null ? null : _tmp != 0;
            _result.setRelationshipIsDeleted(_tmpRelationshipIsDeleted);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _result.setStatus(_tmpStatus);
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpModelID;
            if (_cursor.isNull(_cursorIndexOfModelID)) {
              _tmpModelID = null;
            } else {
              _tmpModelID = _cursor.getString(_cursorIndexOfModelID);
            }
            _result.setModelID(_tmpModelID);
          } else {
            // The final local is assigned on both branches, so the method has a single return
            // below.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query object goes back to its pool; both steps run
          // even if the mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns every row in the table as a list, in whatever order the database yields them, since
   * there is no ORDER BY. An empty table gives an empty list, never null.
   */
  @Override
  public Object getAll(final Continuation<? super List<ClVirtualRelation>> continuation) {
    final String _sql = "SELECT * FROM clvirtualrelation";
    // Sized for zero arguments because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ClVirtualRelation>>() {
      @Override
      public List<ClVirtualRelation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          final int _cursorIndexOfLeftModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "leftModelID");
          final int _cursorIndexOfRightModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "rightModelID");
          final int _cursorIndexOfRelationshipDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipDeletedAt");
          final int _cursorIndexOfRelationshipIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipIsDeleted");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "modelID");
          // getCount sizes the list up front, so adding every row needs no resizing.
          final List<ClVirtualRelation> _result = new ArrayList<ClVirtualRelation>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row one and
          // the loop stops after the last row.
          while(_cursor.moveToNext()) {
            final ClVirtualRelation _item;
            _item = new ClVirtualRelation();
            final String _tmpModelType;
            if (_cursor.isNull(_cursorIndexOfModelType)) {
              _tmpModelType = null;
            } else {
              _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
            }
            _item.setModelType(_tmpModelType);
            final String _tmpLeftModelID;
            if (_cursor.isNull(_cursorIndexOfLeftModelID)) {
              _tmpLeftModelID = null;
            } else {
              _tmpLeftModelID = _cursor.getString(_cursorIndexOfLeftModelID);
            }
            _item.setLeftModelID(_tmpLeftModelID);
            final String _tmpRightModelID;
            if (_cursor.isNull(_cursorIndexOfRightModelID)) {
              _tmpRightModelID = null;
            } else {
              _tmpRightModelID = _cursor.getString(_cursorIndexOfRightModelID);
            }
            _item.setRightModelID(_tmpRightModelID);
            final Long _tmpRelationshipDeletedAt;
            if (_cursor.isNull(_cursorIndexOfRelationshipDeletedAt)) {
              _tmpRelationshipDeletedAt = null;
            } else {
              _tmpRelationshipDeletedAt = _cursor.getLong(_cursorIndexOfRelationshipDeletedAt);
            }
            _item.setRelationshipDeletedAt(_tmpRelationshipDeletedAt);
            final Boolean _tmpRelationshipIsDeleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfRelationshipIsDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRelationshipIsDeleted);
            }
            _tmpRelationshipIsDeleted = _tmp == null ? null : _tmp != 0;
            _item.setRelationshipIsDeleted(_tmpRelationshipIsDeleted);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpModelID;
            if (_cursor.isNull(_cursorIndexOfModelID)) {
              _tmpModelID = null;
            } else {
              _tmpModelID = _cursor.getString(_cursorIndexOfModelID);
            }
            _item.setModelID(_tmpModelID);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns relations in which childId appears on either side. The same value is bound to both
   * placeholders, so for childId "a" a row matches if its leftModelID or its rightModelID is "a".
   * A null childId binds NULL twice and matches nothing.
   */
  @Override
  public Object findRelationByChildId(final String childId,
      final Continuation<? super List<ClVirtualRelation>> continuation) {
    // There are two placeholders, so the query object is acquired with 2 arguments; this count
    // must equal the number of ? marks.
    final String _sql = "SELECT * FROM clvirtualrelation WHERE leftModelID = ? OR rightModelID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (childId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, childId);
    }
    // The second placeholder gets the same childId as the first; the two indices must stay in step
    // with the two ? marks in the SQL.
    _argIndex = 2;
    if (childId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, childId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ClVirtualRelation>>() {
      @Override
      public List<ClVirtualRelation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          final int _cursorIndexOfLeftModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "leftModelID");
          final int _cursorIndexOfRightModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "rightModelID");
          final int _cursorIndexOfRelationshipDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipDeletedAt");
          final int _cursorIndexOfRelationshipIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipIsDeleted");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "modelID");
          final List<ClVirtualRelation> _result = new ArrayList<ClVirtualRelation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClVirtualRelation _item;
            _item = new ClVirtualRelation();
            final String _tmpModelType;
            if (_cursor.isNull(_cursorIndexOfModelType)) {
              _tmpModelType = null;
            } else {
              _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
            }
            _item.setModelType(_tmpModelType);
            final String _tmpLeftModelID;
            if (_cursor.isNull(_cursorIndexOfLeftModelID)) {
              _tmpLeftModelID = null;
            } else {
              _tmpLeftModelID = _cursor.getString(_cursorIndexOfLeftModelID);
            }
            _item.setLeftModelID(_tmpLeftModelID);
            final String _tmpRightModelID;
            if (_cursor.isNull(_cursorIndexOfRightModelID)) {
              _tmpRightModelID = null;
            } else {
              _tmpRightModelID = _cursor.getString(_cursorIndexOfRightModelID);
            }
            _item.setRightModelID(_tmpRightModelID);
            final Long _tmpRelationshipDeletedAt;
            if (_cursor.isNull(_cursorIndexOfRelationshipDeletedAt)) {
              _tmpRelationshipDeletedAt = null;
            } else {
              _tmpRelationshipDeletedAt = _cursor.getLong(_cursorIndexOfRelationshipDeletedAt);
            }
            _item.setRelationshipDeletedAt(_tmpRelationshipDeletedAt);
            final Boolean _tmpRelationshipIsDeleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfRelationshipIsDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRelationshipIsDeleted);
            }
            _tmpRelationshipIsDeleted = _tmp == null ? null : _tmp != 0;
            _item.setRelationshipIsDeleted(_tmpRelationshipIsDeleted);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpModelID;
            if (_cursor.isNull(_cursorIndexOfModelID)) {
              _tmpModelID = null;
            } else {
              _tmpModelID = _cursor.getString(_cursorIndexOfModelID);
            }
            _item.setModelID(_tmpModelID);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns relations that match all three values, modelType, leftModelID and rightModelID,
   * exactly. Each test uses =, so passing null for any of them binds NULL, and the result is an
   * empty list even for rows whose column is NULL.
   */
  @Override
  public Object findRelationByModels(final String modelType, final String leftModelID,
      final String rightModelID,
      final Continuation<? super List<ClVirtualRelation>> continuation) {
    // Binds 1, 2 and 3 follow the placeholder order modelType, leftModelID, rightModelID;
    // reordering the SQL means reordering the binds to match.
    final String _sql = "SELECT * FROM clvirtualrelation WHERE modelType = ? AND leftModelID = ? AND rightModelID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (modelType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, modelType);
    }
    _argIndex = 2;
    if (leftModelID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, leftModelID);
    }
    _argIndex = 3;
    if (rightModelID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, rightModelID);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ClVirtualRelation>>() {
      @Override
      public List<ClVirtualRelation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          final int _cursorIndexOfLeftModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "leftModelID");
          final int _cursorIndexOfRightModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "rightModelID");
          final int _cursorIndexOfRelationshipDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipDeletedAt");
          final int _cursorIndexOfRelationshipIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipIsDeleted");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "modelID");
          final List<ClVirtualRelation> _result = new ArrayList<ClVirtualRelation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClVirtualRelation _item;
            _item = new ClVirtualRelation();
            final String _tmpModelType;
            if (_cursor.isNull(_cursorIndexOfModelType)) {
              _tmpModelType = null;
            } else {
              _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
            }
            _item.setModelType(_tmpModelType);
            final String _tmpLeftModelID;
            if (_cursor.isNull(_cursorIndexOfLeftModelID)) {
              _tmpLeftModelID = null;
            } else {
              _tmpLeftModelID = _cursor.getString(_cursorIndexOfLeftModelID);
            }
            _item.setLeftModelID(_tmpLeftModelID);
            final String _tmpRightModelID;
            if (_cursor.isNull(_cursorIndexOfRightModelID)) {
              _tmpRightModelID = null;
            } else {
              _tmpRightModelID = _cursor.getString(_cursorIndexOfRightModelID);
            }
            _item.setRightModelID(_tmpRightModelID);
            final Long _tmpRelationshipDeletedAt;
            if (_cursor.isNull(_cursorIndexOfRelationshipDeletedAt)) {
              _tmpRelationshipDeletedAt = null;
            } else {
              _tmpRelationshipDeletedAt = _cursor.getLong(_cursorIndexOfRelationshipDeletedAt);
            }
            _item.setRelationshipDeletedAt(_tmpRelationshipDeletedAt);
            final Boolean _tmpRelationshipIsDeleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfRelationshipIsDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRelationshipIsDeleted);
            }
            _tmpRelationshipIsDeleted = _tmp == null ? null : _tmp != 0;
            _item.setRelationshipIsDeleted(_tmpRelationshipIsDeleted);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpModelID;
            if (_cursor.isNull(_cursorIndexOfModelID)) {
              _tmpModelID = null;
            } else {
              _tmpModelID = _cursor.getString(_cursorIndexOfModelID);
            }
            _item.setModelID(_tmpModelID);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns rows whose status is not 2. Like the other reads, it runs without a transaction and
   * can be cancelled.
   */
  @Override
  public Object findAllUnAppliedRelation(
      final Continuation<? super List<ClVirtualRelation>> continuation) {
    // In SQL, NULL != 2 is not true, so rows with a NULL status are left out along with those
    // whose status is 2.
    final String _sql = "SELECT * FROM clvirtualrelation WHERE status != 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ClVirtualRelation>>() {
      @Override
      public List<ClVirtualRelation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          final int _cursorIndexOfLeftModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "leftModelID");
          final int _cursorIndexOfRightModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "rightModelID");
          final int _cursorIndexOfRelationshipDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipDeletedAt");
          final int _cursorIndexOfRelationshipIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipIsDeleted");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "modelID");
          final List<ClVirtualRelation> _result = new ArrayList<ClVirtualRelation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClVirtualRelation _item;
            _item = new ClVirtualRelation();
            final String _tmpModelType;
            if (_cursor.isNull(_cursorIndexOfModelType)) {
              _tmpModelType = null;
            } else {
              _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
            }
            _item.setModelType(_tmpModelType);
            final String _tmpLeftModelID;
            if (_cursor.isNull(_cursorIndexOfLeftModelID)) {
              _tmpLeftModelID = null;
            } else {
              _tmpLeftModelID = _cursor.getString(_cursorIndexOfLeftModelID);
            }
            _item.setLeftModelID(_tmpLeftModelID);
            final String _tmpRightModelID;
            if (_cursor.isNull(_cursorIndexOfRightModelID)) {
              _tmpRightModelID = null;
            } else {
              _tmpRightModelID = _cursor.getString(_cursorIndexOfRightModelID);
            }
            _item.setRightModelID(_tmpRightModelID);
            final Long _tmpRelationshipDeletedAt;
            if (_cursor.isNull(_cursorIndexOfRelationshipDeletedAt)) {
              _tmpRelationshipDeletedAt = null;
            } else {
              _tmpRelationshipDeletedAt = _cursor.getLong(_cursorIndexOfRelationshipDeletedAt);
            }
            _item.setRelationshipDeletedAt(_tmpRelationshipDeletedAt);
            final Boolean _tmpRelationshipIsDeleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfRelationshipIsDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRelationshipIsDeleted);
            }
            _tmpRelationshipIsDeleted = _tmp == null ? null : _tmp != 0;
            _item.setRelationshipIsDeleted(_tmpRelationshipIsDeleted);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpModelID;
            if (_cursor.isNull(_cursorIndexOfModelID)) {
              _tmpModelID = null;
            } else {
              _tmpModelID = _cursor.getString(_cursorIndexOfModelID);
            }
            _item.setModelID(_tmpModelID);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns rows whose status is not 2 and whose modelID is in ids. The IN list gets one
   * placeholder per element, so the SQL text changes with the list size. A null list throws
   * NullPointerException at ids.size() before any query is made.
   */
  @Override
  public Object findUnAppliedRelationById(final List<String> ids,
      final Continuation<? super List<ClVirtualRelation>> continuation) {
    // The IN list's opening parenthesis is left open so placeholders can be appended, and it is
    // closed two lines below.
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM clvirtualrelation WHERE status != 2 AND modelID IN (");
    final int _inputSize = ids.size();
    // Writes one ? per id, separated by commas: for three ids the SQL ends with IN (?,?,?). An
    // empty list yields IN (), which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, since the SQL has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound at indices 1 up to the list size, in iteration order, matching the
    // placeholders one for one. A null element binds NULL, which no modelID equals.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      // Moves to the next placeholder index after each bind, whether NULL or a string was bound.
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ClVirtualRelation>>() {
      @Override
      public List<ClVirtualRelation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfModelType = CursorUtil.getColumnIndexOrThrow(_cursor, "modelType");
          final int _cursorIndexOfLeftModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "leftModelID");
          final int _cursorIndexOfRightModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "rightModelID");
          final int _cursorIndexOfRelationshipDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipDeletedAt");
          final int _cursorIndexOfRelationshipIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "relationshipIsDeleted");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
          final int _cursorIndexOfModelID = CursorUtil.getColumnIndexOrThrow(_cursor, "modelID");
          final List<ClVirtualRelation> _result = new ArrayList<ClVirtualRelation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClVirtualRelation _item_1;
            _item_1 = new ClVirtualRelation();
            final String _tmpModelType;
            if (_cursor.isNull(_cursorIndexOfModelType)) {
              _tmpModelType = null;
            } else {
              _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
            }
            _item_1.setModelType(_tmpModelType);
            final String _tmpLeftModelID;
            if (_cursor.isNull(_cursorIndexOfLeftModelID)) {
              _tmpLeftModelID = null;
            } else {
              _tmpLeftModelID = _cursor.getString(_cursorIndexOfLeftModelID);
            }
            _item_1.setLeftModelID(_tmpLeftModelID);
            final String _tmpRightModelID;
            if (_cursor.isNull(_cursorIndexOfRightModelID)) {
              _tmpRightModelID = null;
            } else {
              _tmpRightModelID = _cursor.getString(_cursorIndexOfRightModelID);
            }
            _item_1.setRightModelID(_tmpRightModelID);
            final Long _tmpRelationshipDeletedAt;
            if (_cursor.isNull(_cursorIndexOfRelationshipDeletedAt)) {
              _tmpRelationshipDeletedAt = null;
            } else {
              _tmpRelationshipDeletedAt = _cursor.getLong(_cursorIndexOfRelationshipDeletedAt);
            }
            _item_1.setRelationshipDeletedAt(_tmpRelationshipDeletedAt);
            final Boolean _tmpRelationshipIsDeleted;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfRelationshipIsDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRelationshipIsDeleted);
            }
            _tmpRelationshipIsDeleted = _tmp == null ? null : _tmp != 0;
            _item_1.setRelationshipIsDeleted(_tmpRelationshipIsDeleted);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _item_1.setStatus(_tmpStatus);
            final Long _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item_1.setUpdatedAt(_tmpUpdatedAt);
            final String _tmpModelID;
            if (_cursor.isNull(_cursorIndexOfModelID)) {
              _tmpModelID = null;
            } else {
              _tmpModelID = _cursor.getString(_cursorIndexOfModelID);
            }
            _item_1.setModelID(_tmpModelID);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists the type converters this DAO needs; the list is empty because every column maps directly
   * to String, Long, Integer or Boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
