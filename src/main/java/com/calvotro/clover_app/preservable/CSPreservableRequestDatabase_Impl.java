/*
 * Stores persisted requests in a single CSPreservableRequest table, one row per identifier,
 * holding retry, progress, priority, URL and file fields. createOpenHelper gives RoomOpenHelper a
 * delegate that creates, drops, validates and opens this table, then builds the open helper from
 * the caller's configuration with that callback. After opening, the delegate stores the handle and
 * initializes the invalidation tracker, which watches only this table. getPreservableRequestDao
 * builds its implementation once on demand, and clearAllTables empties the table and compacts the
 * file.
 */
package com.calvotro.clover_app.preservable;

import com.calvotro.daysmatter.DatabaseConfiguration;
import com.calvotro.daysmatter.DbUtil;
import com.calvotro.daysmatter.InvalidationTracker;
import com.calvotro.daysmatter.Migration;
import com.calvotro.daysmatter.RoomDatabase;
import com.calvotro.daysmatter.RoomOpenHelper;
import com.calvotro.daysmatter.SupportDatabase;
import com.calvotro.daysmatter.SupportOpenHelper;
import com.calvotro.daysmatter.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CSPreservableRequestDatabase_Impl extends CSPreservableRequestDatabase {

  /**
   * Holds the DAO once it is built. volatile makes a non-null value read outside the lock refer to
   * a fully built object, and because the field is public, code outside this class can also read
   * or assign it.
   */
  public volatile PreservableRequestDaoImpl preservableRequestDao;

  @Override
  public SupportOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given 2. The first hash string passed after it equals the value
    // createAllTables writes into room_master_table.
    final RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {

      @Override
      public void createAllTables(SupportDatabase _db) {
        // identifier is the primary key. NOT NULL columns such as status, index, leftRetryCount,
        // progress, userInfo, method and URLString must be set on every insert, and
        // onValidateSchema expects the same nullability. index is an SQL keyword, so its
        // backquotes are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CSPreservableRequest` (`identifier` TEXT NOT NULL, `needHaze` INTEGER, `status` INTEGER NOT NULL, `category` TEXT, `groupIdentifier` TEXT NOT NULL, `iconData` INTEGER, `index` INTEGER NOT NULL, `leftRetryCount` INTEGER NOT NULL, `mergeIdentifier` TEXT, `notMergeable` INTEGER NOT NULL, `parentIdentifiersData` TEXT, `pendingDate` INTEGER NOT NULL, `pendingTimes` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `progressEnabled` INTEGER NOT NULL, `progress` REAL NOT NULL, `title` TEXT, `userInfo` TEXT NOT NULL, `method` TEXT NOT NULL, `URLString` TEXT NOT NULL, `cancelURLString` TEXT, `parameters` TEXT, `header` TEXT, `localFileURL` TEXT, `userToken` TEXT, `requestName` TEXT, `requestFileName` TEXT, `mimeType` TEXT, `fileURL` TEXT, `downloadURL` TEXT, `downloadCacheURL` TEXT, `downloadDestinationURL` TEXT, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps one row, overwriting the stored hash whenever
        // the tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '14ed1e8fec5222b3af1f14958546b248')");
      }

      @Override
      public void dropAllTables(SupportDatabase _db) {
        // Only the request table is dropped; room_master_table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `CSPreservableRequest`");
        // Reads the outer instance's callback list into a local first, so the null check and the
        // loop see the same list.
        List<RoomDatabase.Callback> mCallbacks = CSPreservableRequestDatabase_Impl.this.mCallbacks;
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            // Registered callbacks have no work to do here.
          }
        }
      }

      @Override
      public void onCreate(SupportDatabase _db) {
        List<RoomDatabase.Callback> mCallbacks = CSPreservableRequestDatabase_Impl.this.mCallbacks;
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            // Registered callbacks have no work to do here.
          }
        }
      }

      @Override
      public void onOpen(SupportDatabase _db) {
        // Stores the opened handle in the inherited field before the invalidation tracker is
        // initialized on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        List<RoomDatabase.Callback> mCallbacks = CSPreservableRequestDatabase_Impl.this.mCallbacks;
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            // Registered callbacks have no work to do here.
          }
        }
      }

      @Override
      public void onPreMigrate(SupportDatabase _db) {
        DbUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportDatabase _db) {
        // Builds the expected shape from 32 column descriptions, reads the live table and compares
        // the two. The third argument is true exactly for the columns declared NOT NULL, and the
        // fourth is 1 only for identifier, the single key column. For example, needHaze is
        // (INTEGER, false, 0) because it is nullable and not part of the key.
        final HashMap _columnsCSPreservableRequest = new HashMap(32);
        _columnsCSPreservableRequest.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, 1));
        _columnsCSPreservableRequest.put("needHaze", new TableInfo.Column("needHaze", "INTEGER", false, 0, null, 1));
        _columnsCSPreservableRequest.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsCSPreservableRequest.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("groupIdentifier", new TableInfo.Column("groupIdentifier", "TEXT", true, 0, null, 1));
        _columnsCSPreservableRequest.put("iconData", new TableInfo.Column("iconData", "INTEGER", false, 0, null, 1));
        _columnsCSPreservableRequest.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, 1));
        _columnsCSPreservableRequest.put("leftRetryCount", new TableInfo.Column("leftRetryCount", "INTEGER", true, 0, null, 1));
        _columnsCSPreservableRequest.put("mergeIdentifier", new TableInfo.Column("mergeIdentifier", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("notMergeable", new TableInfo.Column("notMergeable", "INTEGER", true, 0, null, 1));
        _columnsCSPreservableRequest.put("parentIdentifiersData", new TableInfo.Column("parentIdentifiersData", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("pendingDate", new TableInfo.Column("pendingDate", "INTEGER", true, 0, null, 1));
        _columnsCSPreservableRequest.put("pendingTimes", new TableInfo.Column("pendingTimes", "INTEGER", true, 0, null, 1));
        _columnsCSPreservableRequest.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsCSPreservableRequest.put("progressEnabled", new TableInfo.Column("progressEnabled", "INTEGER", true, 0, null, 1));
        _columnsCSPreservableRequest.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, 1));
        _columnsCSPreservableRequest.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("userInfo", new TableInfo.Column("userInfo", "TEXT", true, 0, null, 1));
        _columnsCSPreservableRequest.put("method", new TableInfo.Column("method", "TEXT", true, 0, null, 1));
        _columnsCSPreservableRequest.put("URLString", new TableInfo.Column("URLString", "TEXT", true, 0, null, 1));
        _columnsCSPreservableRequest.put("cancelURLString", new TableInfo.Column("cancelURLString", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("parameters", new TableInfo.Column("parameters", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("localFileURL", new TableInfo.Column("localFileURL", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("userToken", new TableInfo.Column("userToken", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("requestName", new TableInfo.Column("requestName", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("requestFileName", new TableInfo.Column("requestFileName", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("fileURL", new TableInfo.Column("fileURL", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("downloadURL", new TableInfo.Column("downloadURL", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("downloadCacheURL", new TableInfo.Column("downloadCacheURL", "TEXT", false, 0, null, 1));
        _columnsCSPreservableRequest.put("downloadDestinationURL", new TableInfo.Column("downloadDestinationURL", "TEXT", false, 0, null, 1));
        // Foreign keys and indices are expected to be empty sets.
        final HashSet _foreignKeysCSPreservableRequest = new HashSet(0);
        final HashSet _indicesCSPreservableRequest = new HashSet(0);
        final TableInfo _infoCSPreservableRequest = new TableInfo("CSPreservableRequest", _columnsCSPreservableRequest, _foreignKeysCSPreservableRequest, _indicesCSPreservableRequest);
        final TableInfo _existingCSPreservableRequest = TableInfo.read(_db, "CSPreservableRequest");
        if (!_infoCSPreservableRequest.equals(_existingCSPreservableRequest)) {
          // In this ValidationResult the message comes first and the boolean second. On a mismatch
          // it names the table and entity class and prints the expected and found shapes.
          return new RoomOpenHelper.ValidationResult("CSPreservableRequest(com.calvotro.clover_app.preservable.CSPreservableRequest).\n Expected:\n" + _infoCSPreservableRequest + "\n Found:\n" + _existingCSPreservableRequest, false);
        }
        // A null message with true means the table matched.
        return new RoomOpenHelper.ValidationResult(null, true);
      }
    }, "14ed1e8fec5222b3af1f14958546b248", "8db9cb962378e92a8eb544d72a9810d5");
    // Config takes the context, database name and RoomOpenHelper callback, so open-time events for
    // this file are routed through the delegate above.
    final SupportOpenHelper.Config _sqliteConfig = new SupportOpenHelper.Config(configuration.context, configuration.name, callback);
    final SupportOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap shadowTablesMap = new HashMap(0);
    final HashMap viewTables = new HashMap(0);
    // With empty shadow-table and view maps, CSPreservableRequest is the only table the tracker is
    // given.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "CSPreservableRequest");
  }

  @Override
  public void clearAllTables() {
    // Checked before any disk work, because the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete is committed only if setTransactionSuccessful is reached; endTransaction in
      // finally closes the transaction either way.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CSPreservableRequest`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped while the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap _typeConvertersMap = new HashMap();
    // The DAO needs no type converters, so it maps to an empty list.
    _typeConvertersMap.put(PreservableRequestDao.class, Collections.EMPTY_LIST);
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist; both methods return new empty collections.
    return new HashSet();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<Object>, Object> autoMigrationSpecs) {
    return new ArrayList();
  }

  @Override
  public PreservableRequestDao getPreservableRequestDao() {
    // Double-checked locking: the unlocked read serves the common case, and the re-check inside
    // the lock keeps two racing threads from each creating a PreservableRequestDaoImpl.
    if (this.preservableRequestDao != null) {
      return this.preservableRequestDao;
    } else {
      synchronized (this) {
        if (this.preservableRequestDao == null) {
          this.preservableRequestDao = new PreservableRequestDaoImpl(this);
        }

        return this.preservableRequestDao;
      }
    }
  }
}
