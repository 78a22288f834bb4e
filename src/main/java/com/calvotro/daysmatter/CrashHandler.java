/*
 * Handles uncaught thread exceptions by passing the throwable to the app context's error logger
 * under the tag given at construction.
 */
package com.calvotro.daysmatter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final String tag;

    public final AppContext appContext;

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final synchronized void uncaughtException(Thread thread, Throwable th) {
        this.appContext.getLogger().error.log(this.tag, th);
    }

    public CrashHandler(AppContext appContext, String tag) {
        this.appContext = appContext;
        this.tag = tag;
    }
}
