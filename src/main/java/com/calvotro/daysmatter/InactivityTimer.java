/*
 * Runs when DelayedTask signals inactivity, and disconnects the measurement impl only if it is
 * connected.
 */
package com.calvotro.daysmatter;

public final class InactivityTimer
    extends DelayedTask
{
    public final AppMeasurementImpl connectionManager;

    @Override
    public final void onInactivity()
    {
        AppMeasurementImpl imp = this.connectionManager;
        // Starts the impl before its connection state is read. An impl that is not connected is
        // left as is.
        imp.ensureStarted();
        if(imp.isConnected())
        {
            imp.getLogger().info.log("Inactivity, disconnecting from the service");
            imp.disconnect();
        }
    }

    public InactivityTimer(AppMeasurementImpl connectionManager, AppServices services)
    {
        super(services);
        this.connectionManager = connectionManager;
    }
}
