/*
 * Decides whether measurement data can be bundled for an app id. It starts and checks the
 * measurement impl reached through service.OooO00o, then asks ServiceAvailability about the
 * service version. Any non-zero status logs a warning and answers at once. Status zero posts a
 * BundleTask that does the work later on the impl's task queue.
 */
package com.calvotro.daysmatter;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.Objects;

public final class BundleDataTask
    implements Runnable
{
    public final AppMeasurementDynamiteService service;
    public final MeasurementCallback eventParams;
    public final TimestampedEvent callback;
    public final String appId;

    @Override
    public final void run()
    {
        AppMeasurementImpl impl = service.OooO00o.getMeasurementImpl();
        MeasurementCallback eventParams = this.eventParams;
        TimestampedEvent callback = this.callback;
        String appId = this.appId;
        impl.ensureStarted();
        impl.checkInitialized();
        MeasurementComponents components = impl.getComponents();
        Objects.requireNonNull(components);
        // 12451000 is the minimum service version required for bundling
        if(ServiceAvailability.DEFAULT.getAvailabilityStatus(components.app.context, 12451000) != 0)
        {
            impl.getLogger().warn.log("Not bundling data. Service unavailable or out of date");
            // The callback still gets a result, an empty byte array, when bundling is skipped.
            impl.getComponents().sendEmpty(eventParams, new byte[0]);
        } else
        {
            impl.postTask(new BundleTask(impl, callback, appId, eventParams));
        }
    }

    public BundleDataTask(AppMeasurementDynamiteService service, MeasurementCallback eventParams, TimestampedEvent callback, String appId)
    {
        this.service = service;
        this.eventParams = eventParams;
        this.callback = callback;
        this.appId = appId;
    }
}
