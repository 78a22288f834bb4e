/*
 * Exposes a map entry whose values are LazyFieldHolder objects, passing the key through unchanged.
 * Reading a non-null value throws NoSuchMethodError, and a null holder reads as null. Setting a
 * value accepts only MessageLite: it replaces the holder's value, clears its cache and returns the
 * previous value.
 */
package com.calvotro.daysmatter;

import java.util.Map;

public final class LazyFieldEntry<K> implements Map.Entry<K, Object> {

    public Map.Entry<K, LazyFieldHolder> entry;

    public LazyFieldEntry(Map.Entry entry, LazyFieldAccess access) {
        this.entry = entry;
    }

    @Override
    public final K getKey() {
        return entry.getKey();
    }

    @Override
    public final Object getValue() {
        if (entry.getValue() != null) {
            // Touches the holder's static state, then fails: reading the value is not supported
            int state = LazyFieldHolder.DEFAULT_STATE;
            throw new NoSuchMethodError();
        }
        return null;
    }

    @Override
    public final Object setValue(Object obj) {
        if (!(obj instanceof MessageLite)) {
            throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        }
        LazyFieldBase holder = entry.getValue();
        MessageLite newValue = (MessageLite) obj;
        MessageLite oldValue = holder.value;
        // The cache is cleared so nothing derived from the old value outlives the swap.
        holder.cache = null;
        holder.value = newValue;
        return oldValue;
    }
}
