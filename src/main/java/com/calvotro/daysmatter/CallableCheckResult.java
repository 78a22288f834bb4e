/*
 * A failed CheckResult whose error message comes from a Callable on demand instead of being
 * stored.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.Callable;

public final class CallableCheckResult extends CheckResult {
    public final Callable<String> callable;

    public CallableCheckResult(Callable callable, ConstructionToken token) {
        super(false, null, null);
        this.callable = callable;
    }

    @Override
    public final String getErrorMessage() {
        try {
            // Runs the callable on every call, with nothing cached, and rethrows any exception it
            // raises wrapped in a RuntimeException.
            return this.callable.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
