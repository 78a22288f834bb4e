package com.calvotro.daysmatter;

public final class InvokeRunnable implements Runnable {
    public final Task function;

    @Override
    public final void run() {
        NullChecks.checkNotNullExpressionValue(function.invoke(), "invoke(...)");
    }

    public InvokeRunnable(Task function) {
        this.function = function;
    }
}
