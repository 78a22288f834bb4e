/*
 * Holds the settings a realm is opened with. A mutable Builder collects them and build() copies
 * them into final fields, which RealmStore reads when it upgrades and opens a file. The Builder
 * starts from the context's files directory, the default file name and the default module. Each
 * setter returns the builder, so calls can be chained before build().
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.CustomRealmMigration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where and how a realm is opened (Realm's RealmConfiguration): file, schema version, migration
 * and the modules naming its model classes.
 */
public class RealmInstance2 {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    public final File directory;
    public final String fileName;
    public final long schemaVersion;
    public final CustomRealmMigration migration;
    public final boolean deleteRealmIfMigrationNeeded;
    public final boolean allowWritesOnUiThread;
    public final List<Object> modules;

    RealmInstance2(Builder builder) {
        this.directory = builder.directory;
        this.fileName = builder.fileName;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        this.allowWritesOnUiThread = builder.allowWritesOnUiThread;
        // The module list is copied, so modules added to the builder after build() do not reach
        // this configuration.
        this.modules = new ArrayList<>(builder.modules);
    }

    public String getPath() {
        // RealmStore keys both its open-file check and its per-thread instances on this string, so
        // two configurations with the same directory and file name share one file.
        return new File(directory, fileName).getAbsolutePath();
    }

    public static class Builder {
        public File directory;
        public String fileName = DEFAULT_REALM_NAME;
        /**
         * Fields left unset keep Java's defaults: schema version 0, no migration, and both flags
         * false.
         */
        public long schemaVersion;
        public CustomRealmMigration migration;
        public boolean deleteRealmIfMigrationNeeded;
        public boolean allowWritesOnUiThread;
        /** The default module holds the app's model classes; a library file clears it first. */
        public final List<Object> modules = new ArrayList<>();

        public Builder(Context context) {
            // A null context means RealmStore.init has not run yet, which the message points to.
            if (context == null) {
                throw new IllegalStateException("Call `RealmStore.init(Context)` before creating a RealmConfiguration");
            }
            this.directory = context.getFilesDir();
            // The default module is added here, so RealmStore.upgrade checks the app's model
            // classes unless the list is cleared.
            modules.add(RealmStore.DEFAULT_MODULE);
        }

        public Builder name(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFileName(String fileName) {
            // This is an alias of name(String), kept so either call chains the same way.
            return name(fileName);
        }

        public Builder addModule(Object module) {
            modules.add(module);
            return this;
        }

        public RealmInstance2 build() {
            return new RealmInstance2(this);
        }
    }
}
