/*
 * Hands a Bundle from a callback thread to a waiting thread. receiveBundle stores it and notifies
 * under the bundleRef monitor, while waitForBundle blocks on the same monitor until delivery or
 * timeout. The delivered flag lets a waiter that arrives after delivery skip waiting.
 * waitForString then pulls the result entry out as a String.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleWaiter extends BundleListener {
    /**
     * Written and read only inside synchronized(bundleRef), so the monitor alone orders access to
     * it.
     */
    public boolean bundleDelivered;
    public final AtomicReference<Bundle> bundleRef = new AtomicReference<>();

    @Override
    public final void receiveBundle(Bundle bundle) {
        synchronized (bundleRef) {
            try {
                bundleRef.set(bundle);
                bundleDelivered = true;
            } finally {
                bundleRef.notify();
            }
        }
    }

    public static <T> T extractValue(Bundle bundle, Class<T> cls) {
        Object value;
        // A null bundle and a missing "r" entry both yield null rather than an exception.
        if (bundle == null || (value = bundle.get("r")) == null) {
            return null;
        }
        try {
            return cls.cast(value);
        } catch (ClassCastException e) {
            String expectedName = cls.getCanonicalName();
            String receivedName = value.getClass().getCanonicalName();
            // The formatted message is discarded; the original exception is rethrown
            String.format("Unexpected object type. Expected, Received" + ": %s, %s", expectedName, receivedName);
            // A value of the wrong type reaches the caller as the original ClassCastException.
            throw e;
        }
    }

    public final Bundle waitForBundle(long timeoutMillis) {
        Bundle bundle;
        synchronized (bundleRef) {
            // Skipping the wait once the bundle is delivered avoids blocking for the full timeout
            // on a bundle that arrived first.
            if (!bundleDelivered) {
                try {
                    // A timeout of 0 waits until notified with no limit; after a plain timeout the
                    // reference can still be null.
                    bundleRef.wait(timeoutMillis);
                } catch (InterruptedException unused) {
                    // An interruption returns null, the same as receiving nothing.
                    return null;
                }
            }
            bundle = bundleRef.get();
        }
        return bundle;
    }

    public final String waitForString(long timeoutMillis) {
        return extractValue(waitForBundle(timeoutMillis), String.class);
    }
}
