/*
 * Handler bound to the given Looper rather than to the calling thread's looper.
 */
package com.calvotro.daysmatter;

import android.os.Handler;
import android.os.Looper;

public final class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
