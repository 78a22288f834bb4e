/* Stand-in for Realm Java's OsResults, of which the app uses only the results iterator type. */
package io.realm.internal;

public class OsResults {
    /** Iterator over a results snapshot. */
    public abstract static class Iterator<T> implements java.util.Iterator<T> {
    }
}
