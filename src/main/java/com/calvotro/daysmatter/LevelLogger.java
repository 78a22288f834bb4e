/*
 * Binds a fixed level and logcat/scheduler routing flags to an AppLogger, so callers pass only a
 * message and up to three arguments. Every method forwards to AppLogger.log and fills unused
 * argument slots with null, which the formatter drops.
 */
package com.calvotro.daysmatter;

import androidx.annotation.Nullable;

public final class LevelLogger {

    public final AppLogger logger;
    public final int level;
    /**
     * When true, the message never goes to logcat; skipScheduler likewise keeps it away from the
     * scheduler.
     */
    public final boolean skipLogcat;
    public final boolean skipScheduler;

    public LevelLogger(AppLogger logger, int level, boolean skipLogcat, boolean skipScheduler) {
        this.logger = logger;
        this.level = level;
        this.skipLogcat = skipLogcat;
        this.skipScheduler = skipScheduler;
    }

    public final void log(@Nullable String message) {
        logger.log(level, skipLogcat, skipScheduler, message, null, null, null);
    }

    public final void logArg(@Nullable String message, @Nullable Object arg1) {
        logger.log(level, skipLogcat, skipScheduler, message, arg1, null, null);
    }

    public final void logTwoArgs(@Nullable String message, @Nullable Object arg1,
                         @Nullable Object arg2) {
        logger.log(level, skipLogcat, skipScheduler, message, arg1, arg2, null);
    }

    public final void logThreeArgs(@Nullable String message, @Nullable Object arg1,
                           @Nullable Object arg2, @Nullable Object arg3) {
        logger.log(level, skipLogcat, skipScheduler, message, arg1, arg2, arg3);
    }
}
