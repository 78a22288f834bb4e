/*
 * Stand-in for Realm Java's logger (io.realm.log.RealmLog, part of the Android-only Realm AAR):
 * its warnings go to the platform log under the tag "REALM_JAVA", as Realm's default logger does.
 */
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    private RealmLog() {
    }

    public static void warn(String message, Object... args) {
        Log.w("REALM_JAVA", args.length == 0 ? message : String.format(message, args));
    }
}
