/*
 * Serializable carrier for a failed outcome. A Failure wraps a non-null throwable and uses that
 * throwable for equality, hashing and printing. exceptionOrNull extracts the throwable from any
 * object and gives null for anything that is not a Failure.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

public final class Result<T> implements Serializable {

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            // Rejecting null here lets hashCode call exception.hashCode without a null check.
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override public boolean equals(Object obj) {
            return obj instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure) obj).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override public String toString() {
            return StringBuilders.newStringBuilder("Failure(").append(this.exception).append(')').toString();
        }
    }

    public static final Throwable exceptionOrNull(Object obj) {
        return (obj instanceof Failure) ? ((Failure) (obj)).exception : null;
    }
}
