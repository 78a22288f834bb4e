/*
 * Caches Realm column metadata per model class. getColumnIndices looks up the class first and asks
 * the RealmProxyMediator only on a miss, passing the shared OsSchemaInfo. It stores the created
 * ColumnInfo so later calls for that class reuse it. toString lists the cached entries.
 */
package com.calvotro.daysmatter;

import io.realm.internal.OsSchemaInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ColumnIndexCache {
    /**
     * ConcurrentHashMap rejects null keys and values, so clazz must be non-null and
     * createColumnInfo must not return null.
     */
    public final Map<Class<? extends ModelMarker>, ColumnInfo> cacheByClass =
        new ConcurrentHashMap<>();
    public final Map<String, ColumnInfo> cacheByName =
        new HashMap<>();
    public final RealmProxyMediator factory;
    public final OsSchemaInfo schemaInfo;

    public ColumnIndexCache(RealmProxyMediator factory, OsSchemaInfo schemaInfo) {
        this.factory = factory;
        this.schemaInfo = schemaInfo;
    }

    public ColumnInfo getColumnIndices(Class<? extends ModelMarker> clazz) {
        ColumnInfo columnInfo = cacheByClass.get(clazz);
        if (columnInfo == null) {
            columnInfo = factory.createColumnInfo(clazz, schemaInfo);
            cacheByClass.put(clazz, columnInfo);
        }
        return columnInfo;
    }

    @Override
    public String toString() {
        // For example, cached classes Foo and Bar give "ColumnIndices[Foo->x,Bar->y]", where x and
        // y are each ColumnInfo's toString, in map iteration order. An empty cache gives
        // "ColumnIndices[]".
        StringBuilder builder = new StringBuilder("ColumnIndices[");
        boolean first = true;
        for (Map.Entry<Class<? extends ModelMarker>, ColumnInfo> entry : cacheByClass.entrySet()) {
            if (!first) {
                builder.append(",");
            }
            builder.append(entry.getKey().getSimpleName()).append("->").append(entry.getValue());
            first = false;
        }
        builder.append("]");
        return builder.toString();
    }
}
