/*
 * Executor that posts each command to the main looper's queue, so commands run on the UI thread in
 * posting order.
 */
package com.calvotro.daysmatter;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
