/*
 * A Runnable that sets the given listener on the event manager reached through the service's
 * OooO00o member, so the change happens on whichever thread runs the task.
 */
package com.calvotro.daysmatter;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceListenerTask implements Runnable {

    public final AppMeasurementDynamiteService service;
    public final AppMeasurementDynamiteService.OooO00o listener;

    public ServiceListenerTask(AppMeasurementDynamiteService service, AppMeasurementDynamiteService.OooO00o listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void run() {
        service.OooO00o.getEventManager().setListener(listener);
    }
}
