/*
 * Chooses between local and remote copies of a module by version. The remote version is asked for
 * with flag false when a local copy exists and true when it does not. Both numbers are stored in a
 * fresh SelectionResult along with the selection.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class RemotePreferredLoader implements DynamiteModule.VersionPolicy {
    // Picks the higher version; ties go to the local module
    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        int i;
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        result.localVersion = versions.OooO00o(context, str);
        boolean z = false;
        if (result.localVersion != 0) {
            i = versions.OooO0O0(context, str, false);
        } else {
            i = versions.OooO0O0(context, str, true);
        }
        result.remoteVersion = i;
        int i2 = result.localVersion;
        // When both versions are 0 the selection is 0, neither side. For example, local 5 and
        // remote 5 give -1, and local 3 and remote 6 give 1.
        if (i2 == 0 && result.remoteVersion == 0) {
            z = true;
        }
        if (z) {
            result.selection = 0;
        } else if (i2 >= result.remoteVersion) {
            result.selection = -1;
        } else {
            result.selection = 1;
        }
        return result;
    }
}
