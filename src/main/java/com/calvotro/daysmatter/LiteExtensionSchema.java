/*
 * Extension strategy for lite messages. A message can carry extensions only if it is a
 * MessageBase.ExtendableMessage, and its extensions live in that message's FieldSet. Lookups go
 * through the registry map, keyed by the default instance's identity plus the field number.
 */
package com.calvotro.daysmatter;

import java.io.IOException;
import java.util.Map;

public final class LiteExtensionSchema extends ExtensionSchema<MessageBase.ExtensionDescriptor> {
    public LiteExtensionSchema() {
    }

    @Override
    public final Object findExtensionByNumber(ExtensionRegistry extensionRegistry, MessageLite defaultInstance, int fieldNumber) {
        // Returns null when no extension was registered for this exact default-instance object and
        // number. An equal but distinct object does not match.
        return extensionRegistry.extensions.get(new ExtensionRegistry.ObjectIntKey(defaultInstance, fieldNumber));
    }

    @Override
    public final boolean hasExtensions(MessageLite prototype) {
        return prototype instanceof MessageBase.ExtendableMessage;
    }

    @Override
    public final FieldSet<MessageBase.ExtensionDescriptor> getExtensions(Object extendable) {
        // Any object that is not an ExtendableMessage fails this cast with ClassCastException, as
        // do the mutable and clear variants below.
        return ((MessageBase.ExtendableMessage) extendable).extensions;
    }

    @Override
    public final FieldSet<MessageBase.ExtensionDescriptor> getMutableExtensions(Object extendable) {
        return ((MessageBase.ExtendableMessage) extendable).getMutableExtensions();
    }

    @Override
    public final void clearExtensions(Object extendable) {
        ((MessageBase.ExtendableMessage) extendable).extensions.clear();
    }

    @Override
    public final int getEntrySize(Map.Entry<?, ?> extension) {
        MessageBase.ExtensionDescriptor key = (MessageBase.ExtensionDescriptor) extension.getKey();
        throw new NoSuchMethodError();
    }

    @Override
    public final void serializeEntry(ProtoReader writer, Map.Entry<?, ?> entry) throws IOException {
        MessageBase.ExtensionDescriptor extension = (MessageBase.ExtensionDescriptor) entry.getKey();
        throw new NoSuchMethodError();
    }
}
