/*
 * Executor that runs each command later on the main thread by posting it to a Handler on the main
 * Looper.
 */
package com.calvotro.daysmatter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor2 implements Executor {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public void execute(Runnable command) {
        mainHandler.post(command);
    }
}
