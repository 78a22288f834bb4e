/*
 * Defers a service-connected notification. When run, it passes the holder's service, read at that
 * moment rather than at construction, together with the component name to
 * AppMeasurementImpl.onServiceConnected.
 */
package com.calvotro.daysmatter;

import android.content.ComponentName;

public final class ServiceBindRunnable implements Runnable {
    public final ServiceHolder owner;
    public final ComponentName component;

    @Override
    public final void run() {
        AppMeasurementImpl.onServiceConnected(this.owner.service, this.component);
    }

    public ServiceBindRunnable(ServiceHolder holder, ComponentName componentName) {
        this.owner = holder;
        this.component = componentName;
    }
}
