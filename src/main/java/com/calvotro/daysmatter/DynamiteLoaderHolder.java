/*
 * Keeps one process-wide DynamiteModuleLoader. It is created on the first getLoader call and
 * returned to every later caller, whatever context that caller passes.
 */
package com.calvotro.daysmatter;

import android.content.Context;

public class DynamiteLoaderHolder {
    public static DynamiteLoaderHolder instance = new DynamiteLoaderHolder();
    public DynamiteModuleLoader loader = null;

    public static DynamiteModuleLoader getLoader(Context context) {
        DynamiteLoaderHolder dynamiteLoaderHolder = instance;
        DynamiteModuleLoader result;
        // Locking on the holder makes concurrent first calls build a single loader.
        synchronized (dynamiteLoaderHolder) {
            if (dynamiteLoaderHolder.loader == null) {
                Context applicationContext;
                // The loader sits in a static field, so it is given the application context rather
                // than the caller's own context, which it would otherwise hold. The given context
                // is used only when no application context is returned.
                if (context.getApplicationContext() != null) {
                    applicationContext = context.getApplicationContext();
                } else {
                    applicationContext = context;
                }
                dynamiteLoaderHolder.loader = new DynamiteModuleLoader(applicationContext);
            }
            result = dynamiteLoaderHolder.loader;
        }
        return result;
    }
}
