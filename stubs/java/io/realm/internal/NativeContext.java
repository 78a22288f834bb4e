/* Stand-in for Realm Java's NativeContext: the one context every stand-in query runs in. */
package io.realm.internal;

public final class NativeContext {
    public static final NativeContext dummyContext = new NativeContext();
}
