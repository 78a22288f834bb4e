package com.calvotro.daysmatter;

import io.realm.internal.Table;
import io.realm.internal.objectstore.OsKeyPathMapping;

/**
 * The schema of an open realm (Realm's RealmSchema): one RealmObjectSchemaWrapper per stored
 * class, by model class for typed access and by name for a migration.
 */
public class RealmSchemaAccessor {
    public final BaseRealm realm;
    public final OsKeyPathMapping keyPathMapping = new OsKeyPathMapping();

    public RealmSchemaAccessor(BaseRealm realm) {
        this.realm = realm;
    }

    /** The schema of a model class; its table takes the class's objects on first use. */
    public RealmObjectSchemaWrapper getSchemaForClass(Class<? extends ModelMarker> clazz) {
        Table table = realm.sharedRealm.table(clazz.getSimpleName());
        table.bind(clazz, RealmInstance.primaryKeyOf(clazz));
        return new RealmObjectSchemaWrapper(realm, table);
    }

    /** The schema of a stored class, or null when the realm holds no such class. */
    public RealmObjectSchemaWrapper getSchema(String className) {
        Table table = realm.sharedRealm.tables.get(className);
        return table == null ? null : new RealmObjectSchemaWrapper(realm, table);
    }

    public boolean contains(String className) {
        return realm.sharedRealm.tables.containsKey(className);
    }

    /** Adds an empty class; an existing one is an error. */
    public RealmObjectSchemaWrapper createSchema(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        return new RealmObjectSchemaWrapper(realm, realm.sharedRealm.table(className));
    }
}
