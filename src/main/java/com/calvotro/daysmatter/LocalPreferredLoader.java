/*
 * Chooses the local copy of a module whenever it has a nonzero version and asks for the remote
 * version only when the local one is 0, filling a fresh SelectionResult.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class LocalPreferredLoader implements DynamiteModule.VersionPolicy {
    // Selection -1 picks the local module, 1 the remote one
    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        int localVersion = versions.OooO00o(context, str);
        result.localVersion = localVersion;
        // For example, local 4 gives -1 without querying the remote side, so remoteVersion keeps
        // its initial value. Local 0 with remote 7 gives 1.
        if (localVersion != 0) {
            result.selection = -1;
        } else {
            int remoteVersion = versions.OooO0O0(context, str, true);
            result.remoteVersion = remoteVersion;
            // When both versions are 0 no selection is assigned, so it keeps the value
            // SelectionResult starts with.
            if (remoteVersion != 0) {
                result.selection = 1;
            }
        }
        return result;
    }
}
