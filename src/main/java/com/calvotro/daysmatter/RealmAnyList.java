/*
 * List view over a native OsList whose elements are QueryArguments: add, insert and set turn each
 * value into its managed form through Preconditions.toManaged and pass its native pointer to the
 * matching OsList native call, while get wraps the stored native value in a new QueryArguments.
 */
package com.calvotro.daysmatter;

import io.realm.internal.OsList;
import io.realm.internal.core.NativeRealmAny;

import java.util.Locale;

public final class RealmAnyList extends ManagedListBase<QueryArguments> {

    public RealmAnyList(BaseRealm realm, OsList osList, Class<QueryArguments> clazz) {
        super(realm, osList, clazz);
    }

    @Override
    public void checkValueType(Object value) {
        if (value == null) {
            return;
        }

        // Null passes this check; any other type is rejected, and the message gives
        // java.util.RealmAny as the accepted type.
        if (!(value instanceof QueryArguments)) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                    "Unacceptable value type. Acceptable: %1$s, actual: %2$s .",
                    "java.util.RealmAny", value.getClass().getName()));
        }
    }

    @Override
    public void add(QueryArguments value) {
        QueryArguments realmAny = Preconditions.toManaged(realm, value);
        OsList.nativeAddRealmAny(list.nativePtr, realmAny.getNativePtr());
    }

    @Override
    public void insert(int pos, QueryArguments value) {
        // Only insert checks pos here; set passes pos straight to the native call.
        checkIndex(pos);
        QueryArguments obj = Preconditions.toManaged(realm, value);
        OsList.nativeInsertRealmAny(list.nativePtr, pos, obj.getNativePtr());
    }

    @Override
    public void set(int pos, QueryArguments value) {
        QueryArguments realmAny = Preconditions.toManaged(realm, value);
        OsList.nativeSetRealmAny(list.nativePtr, pos, realmAny.getNativePtr());
    }

    @Override
    public QueryArguments get(int pos) {
        NativeRealmAny value = (NativeRealmAny) list.getValue(pos);
        // A missing value is wrapped as an empty native value instead of returning null.
        if (value == null) {
            value = new NativeRealmAny();
        }
        return new QueryArguments(RealmAnyValue.of(realm, value));
    }
}
