package com.calvotro.daysmatter;

import android.content.Context;

import io.realm.internal.OsSharedRealm;

import java.io.Closeable;
import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of the typed realm (RealmInstance) and the dynamic one a migration is given
 * (RealmMigrationContext): one open handle on a realm file's shared tables, with its transaction
 * state. Writes are kept in memory until commitTransaction writes the file.
 */
public abstract class BaseRealm implements Closeable {
    /** The application context, set by RealmStore.init. */
    public static Context applicationContext;

    private static final java.util.Map<String, ReentrantLock> WRITE_LOCKS = new java.util.HashMap<>();

    public final RealmInstance2 configuration;
    public OsSharedRealm sharedRealm;
    public final RealmSchemaAccessor schema;
    private final ReentrantLock writeLock;
    private boolean inTransaction;
    /** How many opens of this thread's instance are not closed yet (see RealmStore.getInstance). */
    public int referenceCount = 1;

    protected BaseRealm(RealmInstance2 configuration) {
        this.configuration = configuration;
        this.sharedRealm = OsSharedRealm.acquire(new File(configuration.getPath()));
        this.schema = new RealmSchemaAccessor(this);
        synchronized (WRITE_LOCKS) {
            ReentrantLock lock = WRITE_LOCKS.get(configuration.getPath());
            if (lock == null) {
                lock = new ReentrantLock();
                WRITE_LOCKS.put(configuration.getPath(), lock);
            }
            this.writeLock = lock;
        }
    }

    public void checkIfValid() {
        if (sharedRealm == null) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** checkIfValid under the name some models call. */
    public void checkValid() {
        checkIfValid();
    }

    /** Queries are allowed on the UI thread here, as the app's configuration does not forbid them. */
    public void checkAllowQueriesOnUiThread() {
    }

    public void checkIsInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    public RealmSchemaAccessor getSchema() {
        return schema;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return sharedRealm.schemaVersion;
    }

    /** The object at rowKey in the table of clazz. */
    @SuppressWarnings("unchecked")
    public <E extends ModelMarker> E get(Class<E> clazz, String dynamicClassName, long rowKey) {
        return (E) schema.getSchemaForClass(clazz).table.rows.get((int) rowKey);
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        writeLock.lock();
        inTransaction = true;
        sharedRealm.inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        checkIsInTransaction();
        try {
            sharedRealm.save();
        } finally {
            endTransaction();
        }
    }

    /** Drops every change of the transaction by reading the file again. */
    public void cancelTransaction() {
        checkIfValid();
        checkIsInTransaction();
        try {
            sharedRealm.load();
        } finally {
            endTransaction();
        }
    }

    private void endTransaction() {
        inTransaction = false;
        sharedRealm.inTransaction = false;
        writeLock.unlock();
    }

    public boolean isClosed() {
        return sharedRealm == null;
    }

    @Override
    public void close() {
        if (sharedRealm == null || --referenceCount > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        sharedRealm.release();
        sharedRealm = null;
    }
}
