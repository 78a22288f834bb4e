/* Stand-in for Realm Java's OsKeyPathMapping: field names are used as they are, so it maps nothing. */
package io.realm.internal.objectstore;

import io.realm.internal.NativeHandles;

public class OsKeyPathMapping {
    /** Handle of the mapping. */
    public final long mappingPointer = NativeHandles.register(this);
}
