/*
 * Abstract strategy for extensions: it tests whether a message type can carry them, reads, mutates
 * or clears an object's extension field set, writes and sizes one entry, and finds an extension in
 * a registry by field number.
 */
package com.calvotro.daysmatter;

import java.io.IOException;
import java.util.Map;

public abstract class ExtensionSchema<T extends ComparableValue<T>> {

    public abstract boolean hasExtensions(MessageLite prototype);

    public abstract FieldSet<T> getExtensions(Object extendable);

    public abstract FieldSet<T> getMutableExtensions(Object extendable);

    public abstract void clearExtensions(Object extendable);


    public abstract void serializeEntry(ProtoReader writer, Map.Entry<?, ?> extension) throws IOException;

    public abstract int getEntrySize(Map.Entry<?, ?> extension);

    public abstract Object findExtensionByNumber(ExtensionRegistry extensionRegistry,
                                                 MessageLite defaultInstance, int fieldNumber);

}
