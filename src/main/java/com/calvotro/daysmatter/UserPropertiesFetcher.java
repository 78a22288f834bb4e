/*
 * Asks the connected ISyncService for records matching the stored name, origin, flag and filter.
 * It converts the answer into a Bundle and hands it to the listener through the connection's
 * scheduler. If there is no service, or the remote call fails, it logs a warning and delivers an
 * empty Bundle instead.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.RemoteException;

public final class UserPropertiesFetcher implements Runnable {
    public final AppMeasurementImpl connection;
    public final String eventName;
    public final String origin;
    public final boolean flag;
    public final EventRecord filter;
    public final MeasurementCallback listener;

    @Override
    public final void run() {
        // Starting with an empty Bundle means the listener still gets a result when the service is
        // missing or the call throws.
        Bundle bundle = new Bundle();
        try {
            AppMeasurementImpl impl = this.connection;
            ISyncService service = impl.service;
            if (service == null) {
                impl.getLogger().warnLogger.warn("Failed to get user properties; not connected to service",
                        this.eventName, this.origin);
            } else {
                bundle = BundleConverter.toBundle(service.queryRecords(this.eventName,
                        this.origin, this.flag, this.filter));
                // onSuccess is reached only after both the query and the conversion return
                // normally.
                this.connection.onSuccess();
            }
        } catch (RemoteException e) {
            this.connection.getLogger().warnLogger.warn("Failed to get user properties; remote exception", this.eventName, e);
        } finally {
            // Delivery sits in finally, so the listener is called once per run, whether the query
            // worked, was skipped or threw a RemoteException.
            this.connection.getScheduler().deliver(this.listener, bundle);
        }
    }

    public UserPropertiesFetcher(AppMeasurementImpl appMeasurementImpl, String str, String e, boolean z, EventRecord eventRecord, MeasurementCallback callback) {
        this.connection = appMeasurementImpl;
        this.eventName = str;
        this.origin = e;
        this.flag = z;
        this.filter = eventRecord;
        this.listener = callback;
    }
}
