/*
 * Stand-in for the native pointers of Realm Java's JNI layer: maps the long handles the app code
 * passes around (table, query and value pointers) to the Java objects behind them.
 */
package io.realm.internal;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeHandles {
    private static final ConcurrentHashMap<Long, Object> OBJECTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private NativeHandles() {
    }

    public static long register(Object object) {
        long handle = NEXT.getAndIncrement();
        OBJECTS.put(handle, object);
        return handle;
    }

    public static Object get(long handle) {
        return OBJECTS.get(handle);
    }
}
