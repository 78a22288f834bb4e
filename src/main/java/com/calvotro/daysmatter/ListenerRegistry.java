/*
 * Keeps weakly held listeners as entries with a key, and lets callers notify each live entry,
 * remove one entry by sender and key, or drop all entries of a sender. Entries whose referent has
 * been collected are pruned during dispatch and removeFor. The copy-on-write list gives each loop
 * a snapshot, so entries can be removed while the loop runs.
 */
package com.calvotro.daysmatter;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry<T extends ListenerRegistry.WeakListenerEntry> {
    public List<T> listeners;
    public boolean stopped;


    public ListenerRegistry() {
        this.listeners = new CopyOnWriteArrayList<>();
    }


    public void add(T listener) {
        // contains uses the entry's equals, so an entry with an equal key and the same referent is
        // added only once.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
            listener.removed = false;
        }
        // Adding an entry clears the stopped flag, so the next dispatch runs again.
        if (this.stopped) {
            this.stopped = false;
        }
    }


    public void dispatch(ListenerNotifier<T> dispatcher) {
        for (T entry : listeners) {
            // The flag is checked before each entry, so if it becomes true during a notification,
            // the loop ends before the next entry.
            if (stopped) {
                return;
            }
            Object item = entry.ref.get();
            if (item == null) {
                listeners.remove(entry);
            } else if (!entry.removed) {
                dispatcher.accept(entry, item);
            }
        }
    }


    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    public <S, U> void remove(S sender, U key) {
        for (WeakListenerEntry e : listeners) {
            // The referent is matched by identity and the key by equals, and only the first match
            // is removed.
            if (sender == e.ref.get() && key.equals(e.key)) {
                e.removed = true;
                listeners.remove(e);
                return;
            }
        }
    }

    public void removeFor(Object sender) {
        for (T e : listeners) {
            final Object target = e.ref.get();
            if (target == null || target == sender) {
                e.removed = true;
                listeners.remove(e);
            }
        }
    }

    public interface ListenerNotifier<T extends WeakListenerEntry> {
        void accept(T t, Object related);
    }

    public static abstract class WeakListenerEntry<T, S> {

        public final S key;

        public final WeakReference<T> ref;

        public boolean removed = false;

        public WeakListenerEntry(T listener, S key) {
            this.key = key;
            this.ref = new WeakReference<>(listener);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof WeakListenerEntry)) {
                return false;
            }

            //noinspection rawtypes
            final WeakListenerEntry that = (WeakListenerEntry) other;
            return this.key.equals(that.key) && this.ref.get() == that.ref.get();
        }


        @Override
        public int hashCode() {
            final T referent = ref.get();
            return (31 * (527 + (referent == null ? 0 : referent.hashCode()))) + (key == null ? 0 : key.hashCode());
        }
    }
}
