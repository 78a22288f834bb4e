/*
 * Edits one Table of a realm in place, so changes show at once to everything that uses that table.
 * addField and addRealmListField both go through addColumn, which rejects a duplicate name and
 * fills the new column in every existing row. addField can also make the new field the table's
 * single primary key.
 */
package com.calvotro.daysmatter;

import io.realm.internal.Table;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The schema of one stored class (Realm's RealmObjectSchema). Fields added by a migration get
 * their type's default value in every existing row.
 */
public class RealmObjectSchemaWrapper {
    public final BaseRealm realm;
    public final Table table;

    public RealmObjectSchemaWrapper(BaseRealm realm, Table table) {
        this.realm = realm;
        this.table = table;
    }

    public String getClassName() {
        return table.name;
    }

    public boolean hasField(String fieldName) {
        return table.columns.containsKey(fieldName);
    }

    public RealmObjectSchemaWrapper addField(String fieldName, Class<?> fieldType, RealmFieldAttribute... attributes) {
        // The column is added before the primary-key check, so a second PRIMARY_KEY throws after
        // the column already exists.
        addColumn(fieldName, Table.typeName(fieldType));
        if (Arrays.asList(attributes).contains(RealmFieldAttribute.PRIMARY_KEY)) {
            if (table.primaryKey != null) {
                throw new IllegalStateException(table.name + " already has a primary key: " + table.primaryKey);
            }
            table.primaryKey = fieldName;
        }
        return this;
    }

    public RealmObjectSchemaWrapper addRealmListField(String fieldName, Class<?> primitiveType) {
        // Every list field gets the column type "list", whatever element type is passed.
        addColumn(fieldName, "list");
        return this;
    }

    /** Only the field's presence is checked: values are not stored by nullability here. */
    public RealmObjectSchemaWrapper setRequired(String fieldName, boolean required) {
        if (!hasField(fieldName)) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + table.name + "': " + fieldName);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private void addColumn(String fieldName, String type) {
        if (hasField(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + table.name + "': " + fieldName);
        }
        table.columns.put(fieldName, type);
        List<Object> rows = table.rows;
        // Each row is a map from field name to value. Giving every existing row the type's default
        // means reads of the new field find a value.
        for (Object row : rows) {
            ((Map<String, Object>) row).put(fieldName, Table.defaultValue(type));
        }
    }
}
