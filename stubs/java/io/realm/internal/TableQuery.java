/*
 * Stand-in for Realm Java's native TableQuery (librealm-jni, Android-only): conditions on the rows
 * of one table, joined by AND, OR and groups, run over the rows in Java.
 */
package io.realm.internal;

import com.calvotro.daysmatter.QueryArguments;
import com.calvotro.daysmatter.RawQueryHelper;

import io.realm.internal.objectstore.OsKeyPathMapping;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class TableQuery {
    public final Table table;
    /** Handle of this query. */
    public final long nativePtr;
    /** Binds a raw predicate with its arguments to this query. */
    public final RawQueryHelper realmAnyNativeFunctions = new RawQueryHelper();
    /** Whether the query has been validated since its last change. */
    public boolean queryValidated = true;

    /** Each group: alternatives (OR) of conditions that must all hold (AND). */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    public TableQuery(NativeContext context, Table table, long nativeQueryPtr) {
        this.table = table;
        this.nativePtr = NativeHandles.register(this);
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static boolean test(List<List<Predicate<Object>>> group, Object row) {
        for (List<Predicate<Object>> all : group) {
            boolean match = true;
            for (Predicate<Object> p : all) {
                if (!p.test(row)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    public void add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        queryValidated = false;
    }

    /** The field's value equals the argument's. */
    public void equalTo(OsKeyPathMapping mapping, String field, QueryArguments value) {
        Object expected = value.getValue();
        add(row -> compare(Table.value(row, field), expected) == 0);
    }

    public void or() {
        groups.peek().add(new ArrayList<>());
        queryValidated = false;
    }

    public void nativeBeginGroup(long nativePtr) {
        groups.push(newGroup());
    }

    public void nativeEndGroup(long nativePtr) {
        List<List<Predicate<Object>>> group = groups.pop();
        add(row -> test(group, row));
    }

    /** Adds a predicate of the form "field op $n" (ops ==, !=, <, <=, >, >=) with its arguments. */
    public void nativeRawPredicate(long nativePtr, String predicate, long[] argPtrs, long mappingPtr) {
        String[] parts = predicate.trim().split("\\s+");
        if (parts.length != 3 || !parts[2].startsWith("$")) {
            throw new IllegalArgumentException("Unsupported predicate: " + predicate);
        }
        String field = parts[0].replace("\\ ", " ");
        String op = parts[1];
        Object expected = ((QueryArguments) NativeHandles.get(argPtrs[Integer.parseInt(parts[2].substring(1))])).getValue();
        add(row -> {
            int c = compare(Table.value(row, field), expected);
            switch (op) {
                case "==": case "=": return c == 0;
                case "!=": case "<>": return c != 0;
                case "<": return c < 0;
                case "<=": return c <= 0;
                case ">": return c > 0;
                case ">=": return c >= 0;
                default: throw new IllegalArgumentException("Unsupported operator: " + op);
            }
        });
    }

    /** A space in a field name is escaped for the predicate syntax. */
    public static String escapeFieldName(String fieldName) {
        return fieldName == null ? null : fieldName.replace(" ", "\\ ");
    }

    /** Every group must be closed. */
    public void validateQuery() {
        if (!queryValidated) {
            if (groups.size() != 1) {
                throw new UnsupportedOperationException("Missing an endGroup()");
            }
            queryValidated = true;
        }
    }

    public boolean matches(Object row) {
        return test(groups.peekLast(), row);
    }

    /** Row index of the first match, or -1. */
    public long nativeFind(long nativePtr) {
        for (int i = 0; i < table.rows.size(); i++) {
            if (matches(table.rows.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Orders values as Realm does: null first, numbers by value, booleans false first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return a.equals(b) ? 0 : String.valueOf(a).compareTo(String.valueOf(b));
    }
}
