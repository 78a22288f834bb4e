/*
 * Lets a Task run where a Runnable is expected, such as View.postDelayed. The task's result is
 * discarded but must not be null, or the check throws NullPointerException.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;

public final class InvokeRunnable implements Runnable {
    public final Task function;

    @Override
    public final void run() {
        Intrinsics.checkNotNullExpressionValue(function.invoke(), "invoke(...)");
    }

    public InvokeRunnable(Task function) {
        this.function = function;
    }
}
