/*
 * Supplies the version lookups the loader policies call. OooO00o forwards to
 * DynamiteModule.getLocalVersion, and OooO0O0 passes its boolean through to
 * DynamiteModule.OooO0Oo.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteModuleAccess implements DynamiteModule.VersionPolicy.IVersions {
    @Override
    public final int OooO00o(Context context, String str) {
        return DynamiteModule.getLocalVersion(context, str);
    }

    @Override
    public final int OooO0O0(Context context, String str, boolean z) throws DynamiteModule.LoadingException {
        return DynamiteModule.OooO0Oo(context, str, z);
    }
}
