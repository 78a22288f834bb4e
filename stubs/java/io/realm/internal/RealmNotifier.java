/*
 * Stand-in for Realm Java's RealmNotifier (Android-only Realm AAR): the realm's change listeners.
 * The in-memory realm of the stand-in delivers no change notifications, so it holds none.
 */
package io.realm.internal;

public final class RealmNotifier {
    public <T> void removeChangeListeners(T observer) {
    }
}
