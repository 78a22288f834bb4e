/*
 * Keeps the process-wide default configuration and hands out Realm instances. When no handle has
 * the file open, getInstance first runs upgrade under the class lock, then reuses this thread's
 * instance for the path or makes a new one. upgrade opens a RealmMigrationContext on the file and
 * compares versions. It then migrates, wipes or refuses, writes the new version, binds the app's
 * model classes and commits, closing the context even when it throws. deleteRealm refuses while
 * the file is open.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import io.realm.Realm;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.OsSharedRealm;

import java.io.File;

/**
 * Realm's static entry points: init, the default configuration, opening a realm (running the
 * configuration's migration when the file's schema version is older) and deleting one.
 */
public final class RealmStore {
    /** The module of the app's own model classes. */
    public static final Object DEFAULT_MODULE = new Object();

    /**
     * Set by init or setDefaultConfiguration and read by getDefaultConfiguration. All three
     * methods are synchronized on the class.
     */
    private static RealmInstance2 defaultConfiguration;

    private RealmStore() {
    }

    public static synchronized void init(Context context) {
        // Only the first init takes effect; later calls keep the first application context and
        // default configuration.
        if (BaseRealm.applicationContext == null) {
            BaseRealm.applicationContext = context.getApplicationContext();
            setDefaultConfiguration(new RealmInstance2.Builder(BaseRealm.applicationContext).build());
        }
    }

    public static synchronized void setDefaultConfiguration(RealmInstance2 configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmInstance2 getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmInstance2 configuration = getDefaultConfiguration();
        if (configuration == null) {
            // The message depends on whether init has run.
            if (BaseRealm.applicationContext == null) {
                throw new IllegalStateException("Call `RealmStore.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `RealmStore.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(configuration);
    }

    /** Opens the realm, first bringing the file to the configuration's schema version. */
    public static Realm getInstance(RealmInstance2 configuration) {
        // The class lock stops two threads from upgrading at once, and upgrade runs only while no
        // handle holds the file open.
        synchronized (RealmStore.class) {
            if (!OsSharedRealm.isOpen(new File(configuration.getPath()))) {
                upgrade(configuration);
            }
        }
        // As Realm does, a thread gets the same instance of a realm file back while it holds one open;
        // each open counts, and close() releases the file at the last one.
        Realm realm = THREAD_REALMS.get().get(configuration.getPath());
        // A cached instance that was closed is not reused; a new one replaces it in the map.
        if (realm != null && !realm.isClosed()) {
            realm.referenceCount++;
            return realm;
        }
        realm = new Realm(configuration);
        THREAD_REALMS.get().put(configuration.getPath(), realm);
        return realm;
    }

    /**
     * This map is per thread and keyed by file path, so an instance is only handed back to the
     * thread that opened it.
     */
    private static final ThreadLocal<java.util.Map<String, Realm>> THREAD_REALMS =
            ThreadLocal.withInitial(java.util.HashMap::new);

    private static void upgrade(RealmInstance2 configuration) {
        RealmMigrationContext dynamic = new RealmMigrationContext(configuration);
        try {
            OsSharedRealm shared = dynamic.sharedRealm;
            long stored = shared.schemaVersion;
            // A file newer than the configuration is an error: stored 3 with configured 2 throws.
            if (stored > configuration.schemaVersion) {
                throw new IllegalArgumentException(String.format(java.util.Locale.US,
                        "Provided schema version %d is less than last set version %d.", configuration.schemaVersion, stored));
            }
            dynamic.beginTransaction();
            // Example: stored 1, configured 3. A migration is called with (1, 3). Without one, the
            // delete flag clears all tables; otherwise the transaction is cancelled and
            // RealmMigrationNeededException is thrown. A negative stored version skips this step.
            if (stored >= 0 && stored < configuration.schemaVersion) {
                if (configuration.migration != null) {
                    configuration.migration.migrate(dynamic, stored, configuration.schemaVersion);
                } else if (configuration.deleteRealmIfMigrationNeeded) {
                    shared.tables.clear();
                } else {
                    dynamic.cancelTransaction();
                    throw new RealmMigrationNeededException(configuration.getPath(),
                            "Migration is required, schema version " + stored + " to " + configuration.schemaVersion);
                }
            }
            // The version is written even when it already matched.
            shared.schemaVersion = configuration.schemaVersion;
            if (configuration.modules.contains(DEFAULT_MODULE)) {
                try {
                    // Only model classes that already have a table are bound here. Binding can
                    // throw RealmMigrationNeededException, which the delete flag turns into
                    // clearing every table.
                    for (String name : RealmInstance.MODEL_CLASSES) {
                        Class<? extends ModelMarker> clazz = RealmInstance.modelClass(name);
                        if (clazz != null && shared.tables.containsKey(name)) {
                            dynamic.schema.getSchemaForClass(clazz);
                        }
                    }
                } catch (RealmMigrationNeededException e) {
                    if (!configuration.deleteRealmIfMigrationNeeded) {
                        dynamic.cancelTransaction();
                        throw e;
                    }
                    shared.tables.clear();
                }
            }
            dynamic.commitTransaction();
        } finally {
            dynamic.close();
        }
    }

    /** Deletes the realm file; it must not be open. */
    public static boolean deleteRealm(RealmInstance2 configuration) {
        File file = new File(configuration.getPath());
        if (OsSharedRealm.isOpen(file)) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + file);
        }
        // Returns true when there was no file or the delete succeeded.
        return !file.exists() || file.delete();
    }
}
