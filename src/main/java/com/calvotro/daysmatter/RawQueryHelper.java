/*
 * Hands a raw query string and its arguments to Realm's native table query. Each argument's native
 * pointer is gathered into an array and passed, with the key path mapping pointer, to
 * nativeRawPredicate on the query's native pointer.
 */
package com.calvotro.daysmatter;

import io.realm.internal.TableQuery;
import io.realm.internal.objectstore.OsKeyPathMapping;

public class RawQueryHelper {
    public void bindArguments(TableQuery tableQuery, OsKeyPathMapping mapping, String query, QueryArguments... args) {
        // One slot per argument; with no arguments an empty array is passed.
        long[] argPtrs = new long[args.length];
        try {
            for (int i = 0; i < args.length; i++) {
                argPtrs[i] = args[i].getNativePtr();
            }
        } catch (IllegalStateException e) {
            throw new IllegalArgumentException("Unmanaged Realm objects are not valid query arguments", e);
        }
        // A null mapping is sent as pointer 0.
        tableQuery.nativeRawPredicate(tableQuery.nativePtr, query, argPtrs, (mapping != null) ? mapping.mappingPointer : 0L);
    }

    /** bindArguments, under the name the app's queries call it by. */
    public void callRawPredicate(TableQuery tableQuery, OsKeyPathMapping mapping, String query, QueryArguments... args) {
        bindArguments(tableQuery, mapping, query, args);
    }
}
