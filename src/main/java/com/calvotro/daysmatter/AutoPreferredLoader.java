/*
 * Chooses between a local and a remote copy of a module by version, as a
 * DynamiteModule.VersionPolicy. The remote version is always asked for with the flag true,
 * whatever the local result, and both numbers go into a fresh SelectionResult.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class AutoPreferredLoader implements DynamiteModule.VersionPolicy {
    // Picks the higher version; ties go to the remote module
    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        result.localVersion = versions.OooO00o(context, str);
        int remoteVersion = versions.OooO0O0(context, str, true);
        result.remoteVersion = remoteVersion;
        int i = result.localVersion;
        boolean z = false;
        // When both versions are 0 the selection is 0 rather than either side. For example, local
        // 3 and remote 5 give 1, and local 5 and remote 3 give -1.
        if (i == 0 && remoteVersion == 0) {
            z = true;
        }
        if (z) {
            result.selection = 0;
        } else if (remoteVersion >= i) {
            result.selection = 1;
        } else {
            result.selection = -1;
        }
        return result;
    }
}
