package com.calvotro.daysmatter;

import android.os.Bundle;

/**
 * Receives the bundle that the event handler answers with.
 */
public abstract class BundleListener {
    public abstract void receiveBundle(Bundle bundle);
}
