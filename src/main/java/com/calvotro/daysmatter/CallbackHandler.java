/*
 * Handler bound to a given Looper, optionally with a Callback; dispatchMessage is final and only
 * delegates to Handler, so subclasses cannot change how messages are dispatched.
 */
package com.calvotro.daysmatter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackHandler extends Handler {
    public CallbackHandler(Looper looper) {
        super(looper);
    }

    public CallbackHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }
}
