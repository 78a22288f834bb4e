/*
 * Builds and manages a two-table SQLite database through Room. createOpenHelper gives
 * RoomOpenHelper a delegate that creates, drops, opens and validates the ClVirtualRelation and
 * ClSyncVirtualRemoteValue tables, then passes that callback to the configured SQLite open-helper
 * factory. When the database opens, the delegate stores the handle and starts the invalidation
 * tracker, which watches both tables. The two DAO accessors build their implementations on first
 * use, passing this instance as their database. clearAllTables empties both tables in one
 * transaction and then compacts the file.
 */
package com.calvotro.cldb_android.data.db;

import com.calvotro.cldb_android.data.dao.ClSyncVirtualRemoteValueDao;
import com.calvotro.cldb_android.data.dao.ClSyncVirtualRemoteValueDao_Impl;
import com.calvotro.cldb_android.data.dao.ClVirtualRelationDao;
import com.calvotro.cldb_android.data.dao.ClVirtualRelationDao_Impl;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.DBUtil;
import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClVirtualLayerDatabase_Impl extends ClVirtualLayerDatabase {
  /**
   * Holds the DAO once it is built. It is volatile so that a thread which sees a non-null value
   * outside the lock also sees a fully constructed object.
   */
  private volatile ClVirtualRelationDao _clVirtualRelationDao;

  private volatile ClSyncVirtualRemoteValueDao _clSyncVirtualRemoteValueDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 1. The first hash string passed after the delegate is
    // the same one createAllTables writes into room_master_table, and RoomOpenHelper compares it
    // with the stored value on open to detect a schema mismatch.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // modelID is the only NOT NULL column and the primary key. Every other relation column
        // accepts null, and onValidateSchema mirrors this with notNull set to false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ClVirtualRelation` (`modelType` TEXT, `leftModelID` TEXT, `rightModelID` TEXT, `relationshipDeletedAt` INTEGER, `relationshipIsDeleted` INTEGER, `status` INTEGER, `updatedAt` INTEGER, `modelID` TEXT NOT NULL, PRIMARY KEY(`modelID`))");
        // Every column here is NOT NULL and token is the primary key, so an insert that leaves any
        // field null fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ClSyncVirtualRemoteValue` (`token` TEXT NOT NULL, `category` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `key` TEXT NOT NULL, `slotId` TEXT NOT NULL, `userId` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`token`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row, so creating the tables again
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1483a571bdc420f23b5a3a0cdd6b7005')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays and is overwritten when
        // createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `ClVirtualRelation`");
        _db.execSQL("DROP TABLE IF EXISTS `ClSyncVirtualRemoteValue`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback2 : mCallbacks) {
            // Registered callbacks have no work to do here.
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback2 : mCallbacks) {
            // Registered callbacks have no work to do here.
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened handle in the inherited field before the invalidation tracker is
        // initialized on the same connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback2 : mCallbacks) {
            // Registered callbacks have no work to do here.
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step. It removes full-text-search sync triggers, and this
        // schema creates none.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table, reads the live one and returns on the first
        // mismatch, so ClSyncVirtualRemoteValue is not checked when ClVirtualRelation already
        // fails. Column arguments are name, type affinity, notNull, primary-key position (0 means
        // not in the key) and default value. For example, modelID is (TEXT, true, 1), matching its
        // NOT NULL primary key.
        final HashMap<String, TableInfo.Column> _columnsClVirtualRelation = new HashMap<String, TableInfo.Column>(8);
        _columnsClVirtualRelation.put("modelType", new TableInfo.Column("modelType", "TEXT", false, 0, null, 1));
        _columnsClVirtualRelation.put("leftModelID", new TableInfo.Column("leftModelID", "TEXT", false, 0, null, 1));
        _columnsClVirtualRelation.put("rightModelID", new TableInfo.Column("rightModelID", "TEXT", false, 0, null, 1));
        _columnsClVirtualRelation.put("relationshipDeletedAt", new TableInfo.Column("relationshipDeletedAt", "INTEGER", false, 0, null, 1));
        _columnsClVirtualRelation.put("relationshipIsDeleted", new TableInfo.Column("relationshipIsDeleted", "INTEGER", false, 0, null, 1));
        _columnsClVirtualRelation.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, 1));
        _columnsClVirtualRelation.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsClVirtualRelation.put("modelID", new TableInfo.Column("modelID", "TEXT", true, 1, null, 1));
        // Both tables expect empty foreign-key and index sets, and these sets take part in the
        // equality check too.
        final HashSet _foreignKeysClVirtualRelation = new HashSet(0);
        final HashSet _indicesClVirtualRelation = new HashSet(0);
        final TableInfo _infoClVirtualRelation = new TableInfo("ClVirtualRelation", _columnsClVirtualRelation, _foreignKeysClVirtualRelation, _indicesClVirtualRelation);
        final TableInfo _existingClVirtualRelation = TableInfo.read(_db, "ClVirtualRelation");
        if (! _infoClVirtualRelation.equals(_existingClVirtualRelation)) {
          // The false result carries a message naming the table and entity class and printing the
          // expected and found shapes, and RoomOpenHelper uses it to reject the open.
          return new RoomOpenHelper.ValidationResult(false, "ClVirtualRelation(com.calvotro.cldb_android.model.ClVirtualRelation).\n"
                  + " Expected:\n" + _infoClVirtualRelation + "\n"
                  + " Found:\n" + _existingClVirtualRelation);
        }
        final HashMap<String, TableInfo.Column> _columnsClSyncVirtualRemoteValue = new HashMap<String, TableInfo.Column>(7);
        _columnsClSyncVirtualRemoteValue.put("token", new TableInfo.Column("token", "TEXT", true, 1, null, 1));
        _columnsClSyncVirtualRemoteValue.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        _columnsClSyncVirtualRemoteValue.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsClSyncVirtualRemoteValue.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
        _columnsClSyncVirtualRemoteValue.put("slotId", new TableInfo.Column("slotId", "TEXT", true, 0, null, 1));
        _columnsClSyncVirtualRemoteValue.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsClSyncVirtualRemoteValue.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysClSyncVirtualRemoteValue = new HashSet(0);
        final HashSet _indicesClSyncVirtualRemoteValue = new HashSet(0);
        final TableInfo _infoClSyncVirtualRemoteValue = new TableInfo("ClSyncVirtualRemoteValue", _columnsClSyncVirtualRemoteValue, _foreignKeysClSyncVirtualRemoteValue, _indicesClSyncVirtualRemoteValue);
        final TableInfo _existingClSyncVirtualRemoteValue = TableInfo.read(_db, "ClSyncVirtualRemoteValue");
        if (! _infoClSyncVirtualRemoteValue.equals(_existingClSyncVirtualRemoteValue)) {
          return new RoomOpenHelper.ValidationResult(false, "ClSyncVirtualRemoteValue(com.calvotro.cldb_android.model.ClSyncVirtualRemoteValue).\n"
                  + " Expected:\n" + _infoClSyncVirtualRemoteValue + "\n"
                  + " Found:\n" + _existingClSyncVirtualRemoteValue);
        }
        // Reached only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1483a571bdc420f23b5a3a0cdd6b7005", "0d38a5e8488230d127ba028e40062c3d");
    // The helper is built from the caller's context and database name with RoomOpenHelper as its
    // callback, so create, upgrade and open events for this file pass through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so the tracker follows exactly the two entity tables
    // listed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ClVirtualRelation","ClSyncVirtualRemoteValue");
  }

  @Override
  public void clearAllTables() {
    // Checks that the caller is off the main thread before the blocking deletes, checkpoint and
    // VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so if either statement throws, neither table's rows
      // are removed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ClVirtualRelation`");
      _db.execSQL("DELETE FROM `ClSyncVirtualRemoteValue`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Because this runs in finally, it happens even when a delete fails. The full checkpoint
      // writes write-ahead-log content back to the main file, and the returned cursor is closed at
      // once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction. If the caller had an outer transaction
      // open, endTransaction only closed the nested one, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface maps to the converter classes its implementation reports, which the base
    // class checks against the converters given in the configuration.
    _typeConvertersMap.put(ClVirtualRelationDao.class, ClVirtualRelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ClSyncVirtualRemoteValueDao.class, ClSyncVirtualRemoteValueDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Empty, since no auto-migrations are declared; getAutoMigrations likewise returns an empty
    // list.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ClVirtualRelationDao clVirtualRelationDao() {
    // Double-checked locking: the unsynchronized read handles the common case, and the second
    // check inside the lock stops two threads that both saw null from each building an
    // implementation.
    if (_clVirtualRelationDao != null) {
      return _clVirtualRelationDao;
    } else {
      synchronized(this) {
        if(_clVirtualRelationDao == null) {
          _clVirtualRelationDao = new ClVirtualRelationDao_Impl(this);
        }
        return _clVirtualRelationDao;
      }
    }
  }

  @Override
  public ClSyncVirtualRemoteValueDao clSyncVirtualRemoteValueDao() {
    // Same lazy pattern, locking on this, so both DAO accessors share one monitor.
    if (_clSyncVirtualRemoteValueDao != null) {
      return _clSyncVirtualRemoteValueDao;
    } else {
      synchronized(this) {
        if(_clSyncVirtualRemoteValueDao == null) {
          _clSyncVirtualRemoteValueDao = new ClSyncVirtualRemoteValueDao_Impl(this);
        }
        return _clSyncVirtualRemoteValueDao;
      }
    }
  }
}
