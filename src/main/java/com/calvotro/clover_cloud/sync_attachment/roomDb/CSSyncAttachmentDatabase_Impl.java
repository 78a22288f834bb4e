/*
 * Holds a two-table attachment sync database. An open-helper delegate creates, drops, opens and
 * checks the `CSSyncAttachment` and `CSSyncAttachmentUser` tables, plus a master table that stores
 * an identity hash. `createOpenHelper` wraps that delegate at version 1 with a pair of hashes and
 * hands it to the configured factory. When the database opens, the delegate stores it and starts
 * the invalidation tracker, which watches both tables. The two DAO accessors each create one
 * shared instance on first use, and `clearAllTables` empties both tables inside a single
 * transaction.
 */
package com.calvotro.clover_cloud.sync_attachment.roomDb;

import android.content.Context;

import com.calvotro.daysmatter.AttachmentDao;
import com.calvotro.daysmatter.AttachmentDaoImpl;
import com.calvotro.daysmatter.DatabaseConfiguration;
import com.calvotro.daysmatter.DbUtil;
import kotlin.jvm.internal.Intrinsics;
import com.calvotro.daysmatter.InvalidationTracker;
import com.calvotro.daysmatter.Migration;
import com.calvotro.daysmatter.RoomDatabase;
import com.calvotro.daysmatter.RoomOpenHelper;
import com.calvotro.daysmatter.SupportDatabase;
import com.calvotro.daysmatter.SupportOpenHelper;
import com.calvotro.daysmatter.TableInfo;
import com.calvotro.daysmatter.UserDao;
import com.calvotro.daysmatter.UserDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CSSyncAttachmentDatabase_Impl extends CSSyncAttachmentDatabase {
    /**
     * Null until the first `attachmentDao` call. Volatile, so the unlocked first check in that
     * method sees a fully built instance.
     */
    public volatile AttachmentDaoImpl _attachmentDao;
    /**
     * Null until the first `syncDao` call. It is read without a lock in the same way as
     * `_attachmentDao`.
     */
    public volatile UserDaoImpl _userDao;

    // Creates, drops, opens and validates the schema of both attachment tables.
    private final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
        /**
         * The version comes from `createOpenHelper`, which always passes 1.
         */
        public OpenHelperDelegate(int version) {
            super(version);
        }

        @Override
        public final void createAllTables(SupportDatabase supportDatabase) {
            // `token` is the primary key. These columns, types and NOT NULL flags must match the
            // ones `onValidateSchema` expects, or opening reports a mismatch.
            supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `CSSyncAttachment` (`token` TEXT NOT NULL, `hasLocalData` INTEGER NOT NULL, `needsDownload` INTEGER NOT NULL, `modelType` INTEGER NOT NULL, `schema` TEXT NOT NULL, PRIMARY KEY(`token`))");
            // `remoteRes` is the only nullable column here, matching the false flag it gets in
            // `onValidateSchema`.
            supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS `CSSyncAttachmentUser` (`token` TEXT NOT NULL, `slotId` TEXT NOT NULL, `hasRemoteData` INTEGER NOT NULL, `needsUpload` INTEGER NOT NULL, `remoteRes` TEXT, `userToken` TEXT NOT NULL, `targetAttachmentToken` TEXT NOT NULL, PRIMARY KEY(`token`))");
            // Creates the single-row table that records the schema identity.
            supportDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // `INSERT OR REPLACE` on id 42 keeps exactly one row even if this runs again. The hash
            // is the same first hash passed to `RoomOpenHelper` in `createOpenHelper`.
            supportDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '819fc4f0d917d8a1c67c3c9962d73e91')");
        }

        @Override
        public final void dropAllTables(SupportDatabase supportDatabase) {
            // Only the two data tables are dropped; `room_master_table` is left in place.
            supportDatabase.execSQL("DROP TABLE IF EXISTS `CSSyncAttachment`");
            supportDatabase.execSQL("DROP TABLE IF EXISTS `CSSyncAttachmentUser`");
            List<RoomDatabase.Callback> callbacks = CSSyncAttachmentDatabase_Impl.this.mCallbacks;
            if (callbacks != null) {
                for (RoomDatabase.Callback callback : callbacks) {
                    callback.getClass();
                }
            }
        }

        @Override
        public final void onCreate(SupportDatabase supportDatabase) {
            List<RoomDatabase.Callback> callbacks = CSSyncAttachmentDatabase_Impl.this.mCallbacks;
            if (callbacks != null) {
                for (RoomDatabase.Callback callback : callbacks) {
                    callback.getClass();
                    Intrinsics.checkNotNullParameter(supportDatabase, "db");
                }
            }
        }

        @Override
        public final void onOpen(SupportDatabase supportDatabase) {
            // The database is stored before the tracker is initialised with it.
            CSSyncAttachmentDatabase_Impl.this.mDatabase = supportDatabase;
            CSSyncAttachmentDatabase_Impl.this.internalInitInvalidationTracker(supportDatabase);
            List<RoomDatabase.Callback> callbacks = CSSyncAttachmentDatabase_Impl.this.mCallbacks;
            if (callbacks != null) {
                for (RoomDatabase.Callback callback : callbacks) {
                    callback.getClass();
                    Intrinsics.checkNotNullParameter(supportDatabase, "db");
                }
            }
        }

        @Override
        public final void onPostMigrate(SupportDatabase supportDatabase) {
        }

        @Override
        public final void onPreMigrate(SupportDatabase supportDatabase) {
            DbUtil.preMigrate(supportDatabase);
        }

        @Override
        public final RoomOpenHelper.ValidationResult onValidateSchema(SupportDatabase supportDatabase) {
            // Expected columns for `CSSyncAttachment`. The fourth argument is 1 only for `token`,
            // the primary key, and 0 for every other column.
            HashMap hashMap = new HashMap(5);
            hashMap.put("token", new TableInfo.Column("token", "TEXT", true, 1, null, 1));
            hashMap.put("hasLocalData", new TableInfo.Column("hasLocalData", "INTEGER", true, 0, null, 1));
            hashMap.put("needsDownload", new TableInfo.Column("needsDownload", "INTEGER", true, 0, null, 1));
            hashMap.put("modelType", new TableInfo.Column("modelType", "INTEGER", true, 0, null, 1));
            hashMap.put("schema", new TableInfo.Column("schema", "TEXT", true, 0, null, 1));
            // The expected table has two empty sets and is compared with what `TableInfo.read`
            // finds in the open database.
            TableInfo tableInfo = new TableInfo("CSSyncAttachment", hashMap, new HashSet(0), new HashSet(0));
            TableInfo read = TableInfo.read(supportDatabase, "CSSyncAttachment");
            // If the first table differs, this returns early with both descriptions, so the second
            // table is never checked.
            if (!tableInfo.equals(read)) {
                return new RoomOpenHelper.ValidationResult("CSSyncAttachment(com.calvotro.clover_cloud.sync_attachment.model.CSSyncAttachment).\n Expected:\n"
                        + tableInfo + "\n Found:\n" + read, false);
            }
            HashMap hashMap2 = new HashMap(7);
            hashMap2.put("token", new TableInfo.Column("token", "TEXT", true, 1, null, 1));
            hashMap2.put("slotId", new TableInfo.Column("slotId", "TEXT", true, 0, null, 1));
            hashMap2.put("hasRemoteData", new TableInfo.Column("hasRemoteData", "INTEGER", true, 0, null, 1));
            hashMap2.put("needsUpload", new TableInfo.Column("needsUpload", "INTEGER", true, 0, null, 1));
            hashMap2.put("remoteRes", new TableInfo.Column("remoteRes", "TEXT", false, 0, null, 1));
            hashMap2.put("userToken", new TableInfo.Column("userToken", "TEXT", true, 0, null, 1));
            hashMap2.put("targetAttachmentToken", new TableInfo.Column("targetAttachmentToken", "TEXT", true, 0, null, 1));
            TableInfo tableInfo2 = new TableInfo("CSSyncAttachmentUser", hashMap2, new HashSet(0), new HashSet(0));
            TableInfo read2 = TableInfo.read(supportDatabase, "CSSyncAttachmentUser");
            // Success is returned only when both tables match.
            if (tableInfo2.equals(read2)) {
                return new RoomOpenHelper.ValidationResult(null, true);
            }
            return new RoomOpenHelper.ValidationResult("CSSyncAttachmentUser(com.calvotro.clover_cloud.sync_attachment.model.CSSyncAttachmentUser).\n Expected:\n"
                    + tableInfo2 + "\n Found:\n" + read2, false);
        }
    }

    @Override // com.calvotro.clover_cloud.sync_attachment.roomDb.CSSyncAttachmentDatabase
    public final AttachmentDao attachmentDao() {
        AttachmentDaoImpl attachmentDaoImpl;
        // Fast path without a lock once the DAO exists. The check is repeated under
        // `synchronized`, so two racing threads can't create two instances.
        if (this._attachmentDao != null) {
            return this._attachmentDao;
        }
        synchronized (this) {
            if (this._attachmentDao == null) {
                this._attachmentDao = new AttachmentDaoImpl(this);
            }
            // The value is captured while holding the lock and returned after leaving it.
            attachmentDaoImpl = this._attachmentDao;
        }
        return attachmentDaoImpl;
    }

    @Override
    public final void clearAllTables() {
        // Must not run on the main thread.
        super.assertNotMainThread();
        SupportDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so if either throws, `setTransactionSuccessful`
            // is skipped and neither delete is committed.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `CSSyncAttachment`");
            writableDatabase.execSQL("DELETE FROM `CSSyncAttachmentUser`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws, so the transaction is always ended.
            super.endTransaction();
            // Forces a full WAL checkpoint; the returned cursor is closed at once because its rows
            // are not needed.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses `VACUUM` inside a transaction, so it runs only when no outer
            // transaction is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both table names are registered with the tracker, alongside two empty maps.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "CSSyncAttachment", "CSSyncAttachmentUser");
    }

    @Override
    public final SupportOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Version 1 and the two hashes. The first hash equals the value `createAllTables` writes
        // into `room_master_table`.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new OpenHelperDelegate(1), "819fc4f0d917d8a1c67c3c9962d73e91", "f70206e274b461f770a399d06da68204");
        Context context = databaseConfiguration.context;
        // Throws if the configuration has no context.
        Intrinsics.checkNotNullParameter(context, "context");
        // The configured factory builds the real helper, with `roomOpenHelper` as its callback so
        // the delegate above handles create, open and validation.
        return databaseConfiguration.sqliteOpenHelperFactory.create(new SupportOpenHelper.Config(context, databaseConfiguration.name, roomOpenHelper));
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<Object>, Object> map) {
        // There are no automatic migrations; each call returns a new empty list.
        return new ArrayList();
    }

    @Override
    public final Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Both DAO types map to empty lists, so neither requires any type converter.
        HashMap hashMap = new HashMap();
        hashMap.put(AttachmentDao.class, Collections.emptyList());
        hashMap.put(UserDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override // com.calvotro.clover_cloud.sync_attachment.roomDb.CSSyncAttachmentDatabase
    public final UserDao syncDao() {
        UserDaoImpl userDaoImpl;
        if (this._userDao != null) {
            return this._userDao;
        }
        synchronized (this) {
            if (this._userDao == null) {
                this._userDao = new UserDaoImpl(this);
            }
            userDaoImpl = this._userDao;
        }
        return userDaoImpl;
    }
}
