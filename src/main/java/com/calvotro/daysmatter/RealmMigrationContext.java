package com.calvotro.daysmatter;

/**
 * The untyped realm a migration works on (Realm's DynamicRealm): classes and fields are reached by
 * name through schema, before any model class reads the rows.
 */
public class RealmMigrationContext extends BaseRealm {
    public RealmMigrationContext(RealmInstance2 configuration) {
        super(configuration);
    }
}
