/*
 * Maps extension keys, each a default-instance object plus a field number, to generated
 * extensions, and hands out one process-wide registry through lazy double-checked initialization.
 * Unless the static instance field is set elsewhere first, getInstance publishes and returns the
 * shared empty registry, whose map rejects modification.
 */
package com.calvotro.daysmatter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry {

    public static volatile ExtensionRegistry instance;

    public static volatile ExtensionRegistry lazyInstance;

    public static final ExtensionRegistry emptyInstance = new ExtensionRegistry(true);

    public final Map<ObjectIntKey, MessageBase.GeneratedExtension<?, ?>> extensions;

    public ExtensionRegistry() {
        this.extensions = new HashMap();
    }

    // Builds the shared registry that holds no extensions.
    public ExtensionRegistry(boolean empty) {
        // The flag is never read, so any call gets an immutable empty map.
        this.extensions = Collections.emptyMap();
    }

    public static ExtensionRegistry getInstance() {
        ExtensionRegistry result = instance;
        // The unlocked read skips the lock once instance is set. The second read under the lock
        // keeps two threads from both assigning, and volatile makes the published reference
        // visible to every thread.
        if (result == null) {
            synchronized (ExtensionRegistry.class) {
                result = instance;
                if (result == null) {
                    result = emptyInstance;
                    instance = result;
                }
            }
        }
        return result;
    }

    public static final class ObjectIntKey {
        public final Object object;
        public final int number;

        public ObjectIntKey(Object object, int number) {
            this.object = object;
            this.number = number;
        }

        @Override
        public final int hashCode() {
            // Uses the identity hash to agree with the reference comparison in equals. For
            // example, identity hash 2 and number 5 give 2*65535+5 = 131075, and larger products
            // simply wrap in int arithmetic.
            return (System.identityHashCode(this.object) * 65535) + this.number;
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof ObjectIntKey)) {
                return false;
            }
            ObjectIntKey other = (ObjectIntKey) obj;
            if (this.object == other.object && this.number == other.number) {
                return true;
            }
            return false;
        }
    }
}
