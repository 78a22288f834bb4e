/*
 * Forwards any broadcast it receives to one listener, ignoring the intent's contents. A null
 * listener makes it a no-op.
 */
package com.calvotro.clover_cloud.helpers.googleBillingUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    public final IabBroadcastListener listener; // the listener to notify when we receive a broadcast

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.receivedBroadcast();
        }
    }

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }
}
