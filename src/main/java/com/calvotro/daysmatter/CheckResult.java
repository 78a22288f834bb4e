package com.calvotro.daysmatter;

public class CheckResult {
    /**
     * Shared instance for every passing check.
     */
    public static final CheckResult SUCCESS = new CheckResult(true, null, null);
    public final Throwable cause;
    public final String errorMessage;
    public final boolean success;

    public CheckResult(boolean z, String str, Throwable th) {
        this.success = z;
        this.errorMessage = str;
        this.cause = th;
    }

    public static CheckResult failure(String str) {
        return new CheckResult(false, str, null);
    }

    /**
     * Subclasses may override this to build the message on demand.
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }
}
