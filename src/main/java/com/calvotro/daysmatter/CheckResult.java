/*
 * Holds the outcome of a check: a success flag plus an optional message and cause. SUCCESS is one
 * shared instance, failure builds a failed result with no cause, and subclasses can override
 * getErrorMessage to supply the message lazily.
 */
package com.calvotro.daysmatter;

public class CheckResult {
    public static final CheckResult SUCCESS = new CheckResult(true, null, null);
    public final Throwable cause;
    public final String errorMessage;
    public final boolean success;

    public CheckResult(boolean success, String errorMessage, Throwable cause) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.cause = cause;
    }

    public static CheckResult failure(String errorMessage) {
        return new CheckResult(false, errorMessage, null);
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
