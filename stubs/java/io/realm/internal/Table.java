/*
 * Stand-in for Realm Java's native table (librealm-jni, Android-only): the rows of one model
 * class. A row is a map of column values as read from the file until the class is bound, then
 * the model object itself, which the app reads and writes through its fields.
 */
package io.realm.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Table {
    public final OsSharedRealm shared;
    public final String name;
    /** Column name to type name, as the migration and the file know them. */
    public final Map<String, String> columns = new LinkedHashMap<>();
    /** Copied on write: a reader on another thread goes over the rows as they were when it began. */
    public volatile List<Object> rows = new java.util.concurrent.CopyOnWriteArrayList<>();
    public String primaryKey;
    public volatile Class<?> boundClass;
    /** Handle of the table. */
    public final long nativeTableRefPtr;
    /** Native context the queries of this table are made in. */
    public final NativeContext context = NativeContext.dummyContext;

    public Table(OsSharedRealm shared, String name) {
        this.shared = shared;
        this.name = name;
        this.nativeTableRefPtr = NativeHandles.register(this);
    }

    /** Starts a query on the table whose handle is given; returns the query's handle. */
    public long nativeWhere(long tablePtr) {
        return NativeHandles.register(NativeHandles.get(tablePtr));
    }

    /** The persisted fields of a model class: all instance fields below the model base class. */
    public static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class
                && !c.getName().startsWith("com.calvotro.daysmatter.Realm") ; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    public static String typeName(Class<?> type) {
        if (List.class.isAssignableFrom(type)) {
            return "list";
        }
        return type.isPrimitive() ? type.getName() : type.getSimpleName();
    }

    public static Object defaultValue(String type) {
        switch (type) {
            case "boolean": return false;
            case "int": case "long": case "short": case "byte": return 0L;
            case "float": case "double": return 0.0d;
            case "list": return new ArrayList<>();
            default: return null;
        }
    }

    /** Turns the file's rows into objects of clazz; a new table takes the class's columns. */
    @SuppressWarnings("unchecked")
    public void bind(Class<?> clazz, String pk) {
        // under the realm's lock: a load on another thread (a cancelled transaction) refills the tables
        synchronized (shared) {
            bindRows(clazz, pk);
        }
    }

    @SuppressWarnings("unchecked")
    private void bindRows(Class<?> clazz, String pk) {
        if (boundClass == clazz) {
            return;
        }
        List<Field> fields = fields(clazz);
        if (columns.isEmpty() && rows.isEmpty()) {
            for (Field f : fields) {
                columns.put(f.getName(), typeName(f.getType()));
            }
            primaryKey = pk;
        }
        for (Field f : fields) {
            if (!columns.containsKey(f.getName())) {
                throw new io.realm.exceptions.RealmMigrationNeededException(shared.file.getPath(),
                        "Migration is required due to the following errors:\n- Property '" + name + "."
                                + f.getName() + "' has been added.");
            }
        }
        boundClass = clazz;
        for (int i = 0; i < rows.size(); i++) {
            rows.set(i, toObject(clazz, fields, (Map<String, Object>) rows.get(i)));
        }
    }

    /** Takes the columns and rows of the same table read again, bound to this table's class. */
    public void take(Table read) {
        if (boundClass != null) {
            read.bind(boundClass, read.primaryKey);
        }
        columns.clear();
        columns.putAll(read.columns);
        primaryKey = read.primaryKey;
        rows = read.rows;
        boundClass = read.boundClass;
    }

    /** The values of row i by column name. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> rowValues(int i) {
        Object row = rows.get(i);
        if (row instanceof Map) {
            return (Map<String, Object>) row;
        }
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field f : fields(row.getClass())) {
            try {
                Object v = f.get(row);
                if (v instanceof byte[]) {
                    v = Base64.getEncoder().encodeToString((byte[]) v);
                } else if (v instanceof List) {
                    v = new ArrayList<>((List<?>) v);
                }
                values.put(f.getName(), v);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    /** The value of one column in a row, a model object or a map. */
    public static Object value(Object row, String column) {
        if (row instanceof Map) {
            return ((Map<?, ?>) row).get(column);
        }
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(column);
                f.setAccessible(true);
                return f.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + column + "' not found in class '" + row.getClass().getSimpleName() + "'.");
    }

    private static Object toObject(Class<?> clazz, List<Field> fields, Map<String, Object> values) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Field f : fields) {
                f.set(object, convert(values.get(f.getName()), f.getType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + clazz.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object v, Class<?> type) throws ReflectiveOperationException {
        if (v == null) {
            return type.isPrimitive() ? convert(defaultValue(type.getName()), type) : null;
        }
        if (type == int.class || type == Integer.class) return ((Number) v).intValue();
        if (type == long.class || type == Long.class) return ((Number) v).longValue();
        if (type == short.class || type == Short.class) return ((Number) v).shortValue();
        if (type == byte.class || type == Byte.class) return ((Number) v).byteValue();
        if (type == float.class || type == Float.class) return ((Number) v).floatValue();
        if (type == double.class || type == Double.class) return ((Number) v).doubleValue();
        if (type == byte[].class) return Base64.getDecoder().decode((String) v);
        if (List.class.isAssignableFrom(type)) {
            List list = (List) type.getDeclaredConstructor().newInstance();
            list.addAll((List) v);
            return list;
        }
        return v;
    }
}
