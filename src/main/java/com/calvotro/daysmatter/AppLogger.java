/*
 * Logs messages to logcat and, for warnings and errors, posts them as RemoteLogTask jobs to the
 * app context's scheduler. Callers use the prebuilt LevelLogger fields, which fix a level and
 * whether logcat or the scheduler is skipped; all of them funnel into log. formatMessage and
 * formatObject turn a message and up to three arguments into one line, in a short format for
 * logcat or a long format that reduces large numbers to their digit range and hides other objects.
 * The logcat tag is resolved once from the app context and cached. readCachedValue separately
 * reads a timed count/value entry from preferences.
 */
package com.calvotro.daysmatter;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class AppLogger extends BaseLogger {

    /**
     * Cached tag, filled on the first getTag call and guarded by this object's lock.
     */
    public String logTag;
    public char componentSeparator = '\0';
    public long lastUpdateMillis;

    /**
     * Remote-only variants set skipLogcat, so they reach only the scheduler; local-only variants
     * set skipScheduler, so they reach only logcat. The info, debug and verbose loggers are below
     * WARN, so log never sends them to the scheduler.
     */
    public final LevelLogger errorLogger = new LevelLogger(this, Log.ERROR,
            false, false);
    public final LevelLogger errorRemoteOnly = new LevelLogger(this, Log.ERROR,
            true, false);
    public final LevelLogger errorLocalOnly = new LevelLogger(this, Log.ERROR,
            false, true);
    public final LevelLogger warnLogger = new LevelLogger(this, Log.WARN,
            false, false);
    public final LevelLogger warnRemoteOnly = new LevelLogger(this, Log.WARN,
            true, false);
    public final LevelLogger warnLocalOnly = new LevelLogger(this, Log.WARN,
            false, true);
    public final LevelLogger infoLogger = new LevelLogger(this, Log.INFO,
            false, false);
    public final LevelLogger debugLogger = new LevelLogger(this, Log.DEBUG,
            false, false);
    public final LevelLogger verboseLogger = new LevelLogger(this, Log.VERBOSE,
            false, false);

    public AppLogger(AppContext appContext) {
        super(appContext);
        this.lastUpdateMillis = -1L;
    }

    @Override
    public final boolean canInitialize() {
        return false;
    }

    public final boolean isLoggable(int level) {
        return Log.isLoggable(getTag(), level);
    }

    public final void printLog(int level, String msg) {
        Log.println(level, getTag(), msg);
    }

    /**
     * Wraps {@code value} so that its contents are printed as-is, also in the
     * long format.
     *
     * @param value the string whose contents to print
     * @return a new wrapper object
     */
    @Nullable
    public static Object wrapString(@Nullable String value) {
        // Null stays null, so formatObject yields an empty string and the argument is dropped from
        // the message.
        if (value == null) {
            return null;
        }
        return new RawString(value);
    }

    /**
     * Joins the message and the non-empty formatted arguments, with ': ' after the message and ',
     * ' between arguments. For example ("Saved", 5, null, true) gives "Saved: 5, true"; with an
     * empty message the same arguments give "5, true", and with nothing at all the result is an
     * empty string.
     */
    @NonNull
    public static String formatMessage(boolean longFormat, @Nullable String message,
                                @Nullable Object arg1, @Nullable Object arg2, @Nullable Object arg3) {
        if (message == null) {
            message = "";
        }
        String arg1String = formatObject(longFormat, arg1);
        String arg2String = formatObject(longFormat, arg2);
        String arg3String = formatObject(longFormat, arg3);
        StringBuilder log = new StringBuilder();
        String separator = "";
        if (!TextUtils.isEmpty(message)) {
            log.append(message);
            separator = ": ";
        }
        if (!TextUtils.isEmpty(arg1String)) {
            log.append(separator).append(arg1String);
            separator = ", ";
        }
        if (!TextUtils.isEmpty(arg2String)) {
            log.append(separator).append(arg2String);
            separator = ", ";
        }
        if (!TextUtils.isEmpty(arg3String)) {
            log.append(separator).append(arg3String);
        }
        return log.toString();
    }

    @NonNull
    public static String getPackageName(@Nullable String className) {
        if (TextUtils.isEmpty(className)) {
            return "";
        }
        int lastDot = className.lastIndexOf('.');
        return lastDot == -1 ? className : className.substring(0, lastDot);
    }

    @NonNull
    public static String formatObject(boolean longFormat, @Nullable Object o) {
        if (o == null) {
            return "";
        }

        // Widens an Integer so both integer types share the Long branch below.
        if (o instanceof Integer) {
            o = Long.valueOf((Integer) o);
        }

        if (o instanceof Long) {
            Long number = (Long) o;
            if (!longFormat) {
                return String.valueOf(o);
            }
            // The long format hides the exact value of any number whose magnitude is 100 or more
            // behind the range of numbers with the same digit count. Values from -99 to 99 print
            // as they are.
            if (Math.abs(number) < 100) {
                return String.valueOf(o);
            }
            String str = "";
            if (String.valueOf(o).charAt(0) == '-') {
                str = "-";
            }
            String numStr = String.valueOf(Math.abs(number));
            // For -12345, numStr is "12345" with length 5, power is 10^4 = 10000 and power2 is
            // 10^5 - 1 = 99999, giving "-10000...-99999".
            long power = Math.round(Math.pow(10.0, numStr.length() - 1.0));
            long power2 = Math.round(Math.pow(10.0, (double) numStr.length()) - 1.0);
            return str + power + "..." + str + power2;
        } else if (o instanceof Boolean) {
            return String.valueOf(o);
        } else if (o instanceof Throwable) {
            Throwable t = (Throwable) o;
            // The long format keeps only the exception's class name, while the short format also
            // keeps its message through toString.
            StringBuilder sb = new StringBuilder(longFormat ? t.getClass().getName() : t.toString());

            // Appends only the first non-native frame whose class sits directly in AppContext's
            // package. Subpackages do not match, because getPackageName strips only the last name
            // segment.
            String ourPackage = getPackageName(AppContext.class.getCanonicalName());
            StackTraceElement[] elements = t.getStackTrace();
            for (StackTraceElement element : elements) {
                if (!element.isNativeMethod()) {
                    String className = element.getClassName();
                    if (className != null && getPackageName(className).equals(ourPackage)) {
                        sb.append(": ").append(element);
                        break;
                    }
                }
            }

            return sb.toString();
        } else if (o instanceof RawString) {
            return ((RawString) o).value;
        } else {
            // In the long format, any other type prints as "-", which hides its contents; wrapping
            // a string in RawString bypasses this.
            return longFormat ? "-" : String.valueOf(o);
        }
    }

    /**
     * Logcat output uses the short format and appears only if the tag is loggable at that level.
     * The scheduler path is skipped for levels below WARN or when skipScheduler is set. Otherwise
     * it requires a non-null message and an initialized scheduler; when either is missing, it
     * writes an error to logcat and drops the entry.
     */
    public final void log(int level, boolean skipLogcat, boolean skipScheduler,
                     @Nullable String message, @Nullable Object arg1, @Nullable Object arg2, @Nullable Object arg3) {
        if (!skipLogcat && isLoggable(level)) {
            String formattedMessage = formatMessage(false, message, arg1, arg2, arg3);
            printLog(level, formattedMessage);
        }
        if (skipScheduler || level < Log.WARN) {
            return;
        }
        Objects.requireNonNull(message, "null reference");
        Scheduler scheduler = appContext.scheduler;
        if (scheduler == null) {
            printLog(Log.ERROR, "Scheduler not set. Not logging error/warn");
            return;
        }
        if (!scheduler.isInitialized()) {
            printLog(Log.ERROR, "Scheduler not initialized. Not logging error/warn");
            return;
        }
        if (level < 0) {
            level = 0;
        }
        if (level >= 9) {
            level = 8;
        }
        scheduler.post(new RemoteLogTask(this, level, message, arg1, arg2, arg3));
    }

    @NonNull
    public final String getTag() {
        String tag;
        synchronized (this) {
            if (logTag == null) {
                tag = appContext.logTag;
                if (tag == null) {
                    tag = "FA";
                }
                logTag = tag;
            } else {
                tag = logTag;
            }
        }
        return tag;
    }

    // Once the stored interval has elapsed (but not twice over), returns the stored entry as "count:value";
    // the entry is reset whenever it is read, missing or too old.
    @Nullable
    public final String readCachedValue() {
        TimestampCache timestampCache = getPreferences().timestampCache;
        timestampCache.preferences.checkThread();
        timestampCache.preferences.checkThread();
        // A stored start time of 0 means no entry was started. The entry is reset and elapsed
        // becomes 0, which is below any positive interval, so the method returns null.
        long startTime = timestampCache.preferences.getSharedPreferences().getLong(timestampCache.startTimeKey, 0L);
        long elapsed;
        if (startTime == 0L) {
            timestampCache.reset();
            elapsed = 0L;
        } else {
            // Using abs makes a start time in the future count the same as one in the past.
            elapsed = Math.abs(startTime - System.currentTimeMillis());
        }
        long interval = timestampCache.intervalMillis;
        Pair<String, Long> cachedPairValue;
        // Example with a 1000 ms interval. At 500 ms elapsed, the method returns null and keeps
        // the entry. At 1500 ms it reads the entry, resets it, and for count 3 and value "x"
        // returns "3:x". At 2500 ms it resets the entry and returns null.
        if (elapsed >= interval) {
            if (elapsed <= interval << 1) {
                String value = timestampCache.preferences.getSharedPreferences().getString(timestampCache.valueKey, null);
                long count = timestampCache.preferences.getSharedPreferences().getLong(timestampCache.countKey, 0L);
                timestampCache.reset();
                if (value != null && count > 0L) {
                    cachedPairValue = new Pair<>(value, count);
                } else {
                    // Sentinel for a missing value or a non-positive count; it is turned into null
                    // below.
                    cachedPairValue = AppPreferences.MISSING_PAIR;
                }
            } else {
                timestampCache.reset();
                cachedPairValue = null;
            }
        } else {
            cachedPairValue = null;
        }
        String readValueCount = null;
        if (cachedPairValue != null && cachedPairValue != AppPreferences.MISSING_PAIR) {
            readValueCount = String.valueOf(cachedPairValue.second) + ":" + cachedPairValue.first;
        }
        return readValueCount;
    }

    public final LevelLogger getErrorLogger() {
        return errorLogger;
    }

    public final LevelLogger getWarnLogger() {
        return warnLogger;
    }

    public final LevelLogger getDebugLogger() {
        return debugLogger;
    }

    public final LevelLogger getVerboseLogger() {
        return verboseLogger;
    }

    public final LevelLogger getWarnLocalLogger() {
        return warnLocalOnly;
    }

}
