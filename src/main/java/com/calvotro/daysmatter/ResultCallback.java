/*
 * Single callback given a request, its outcome kind, a flag and options.
 */
package com.calvotro.daysmatter;

public interface ResultCallback {
    void onResult(final Request request, Outcome.OutcomeKind outcomeKind, boolean flag, final Options options);
}
