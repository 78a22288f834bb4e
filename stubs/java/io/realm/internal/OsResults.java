/* Stand-in for Realm Java's OsResults, of which the app uses only the results iterator type. */
package io.realm.internal;

import java.util.Iterator;

public class OsResults {
    /** Iterator over a results snapshot (OsResults.Itr). */
    public abstract static class OooO00o<T> implements Iterator<T> {
    }
}
