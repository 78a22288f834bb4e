package com.calvotro.daysmatter;

import androidx.lifecycle.ProcessLifecycleOwner;
import kotlin.jvm.internal.Intrinsics;
import com.calvotro.clover_app.analytics.ApplicationLifecycle;

/**
 * Each run adds a new ApplicationLifecycle observer to the process lifecycle, so running twice
 * registers two.
 */
public final class ProcessLifecycleRegistrar implements Runnable {
    public static final ProcessLifecycleRegistrar INSTANCE = new ProcessLifecycleRegistrar();

    @Override
    public final void run() {
        ProcessLifecycleOwner owner = ProcessLifecycleOwner.get();
        Intrinsics.checkNotNullExpressionValue(owner, "ProcessLifecycleOwner.get()");
        owner.getLifecycle().addObserver(new ApplicationLifecycle());
    }
}
