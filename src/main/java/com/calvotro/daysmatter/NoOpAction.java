/*
 * Zero-argument Kotlin function that does nothing and returns Unit. The single static instance can
 * be shared by every caller.
 */
package com.calvotro.daysmatter;


import kotlin.Unit;
public final class NoOpAction extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public static final NoOpAction instance;

    public NoOpAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }

    static {
        instance = new NoOpAction();
    }
}
