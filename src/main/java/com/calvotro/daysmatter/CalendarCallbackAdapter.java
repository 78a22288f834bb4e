/*
 * Adapts a Kotlin one-argument function into a date-changed callback: each invocation casts its
 * argument to Calendar and forwards it to the wrapped listener.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

import java.util.Calendar;

import kotlin.jvm.functions.Function1;

public final class CalendarCallbackAdapter implements Function1 {
    public final EditFragment.OnDateChangedListener callback;

    public CalendarCallbackAdapter(EditFragment.OnDateChangedListener onDateChangedListener) {
        this.callback = onDateChangedListener;
    }

    @Override
    public final Object invoke(Object obj) {
        EditFragment.OnDateChangedListener onDateChangedListener = this.callback;
        // A non-null argument that is not a Calendar throws ClassCastException here, before the
        // null check. A null listener makes the call a no-op, and the result is always null.
        Calendar calendar = (Calendar) obj;
        if (onDateChangedListener != null) {
            onDateChangedListener.onDateChanged(calendar);
        }
        return null;
    }
}
