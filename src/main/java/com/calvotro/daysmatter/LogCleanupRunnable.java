/*
 * Runs LogFileCleaner.cleanOldLogs for one cleaner and sends any Exception it throws, such as
 * JSONException or ClassCastException, to CrashLogger.logThrowable.
 */
package com.calvotro.daysmatter;

public final class LogCleanupRunnable implements Runnable {
    public final LogFileCleaner cleaner;

    public LogCleanupRunnable(LogFileCleaner owner) {
        this.cleaner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            LogFileCleaner.cleanOldLogs(this.cleaner);
        } catch (Exception e) {
            CrashLogger.logThrowable(e);
        }
    }
}
