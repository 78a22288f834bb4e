package com.calvotro.daysmatter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Package manager lookups for the application's own package.
 */
public final class DynamiteModuleLoader {
    public final Context context;

    public DynamiteModuleLoader(Context context) {
        this.context = context;
    }

    public final ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
