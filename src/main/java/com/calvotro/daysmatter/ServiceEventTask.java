/*
 * A Runnable that passes its stored callback, together with the current callback value, to the
 * callback dispatcher reached through the service's OooO00o member.
 */
package com.calvotro.daysmatter;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceEventTask implements Runnable {

    public final AppMeasurementDynamiteService service;
    public final MeasurementCallback event;

    public ServiceEventTask(AppMeasurementDynamiteService service, MeasurementCallback callback) {
        this.service = service;
        event = callback;
    }

    @Override
    public final void run() {
        service.OooO00o.getCallbackDispatcher().dispatch(event, service.OooO00o.getCallbackValue());
    }
}
