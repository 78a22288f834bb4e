/*
 * Records that a screen was left without a screen change, at the captured time. It then clears the
 * manager's last reported screen and posts a CurrentScreenTask with null. The exit is recorded
 * before the reported screen is cleared.
 */
package com.calvotro.daysmatter;

public final class ScreenExitTask
    implements Runnable
{
    public final ScreenManager owner;
    public final ScreenInfo screen;
    public final long timestampMs;

    @Override
    public final void run()
    {
        owner.recordScreenExit(screen, false, timestampMs);
        ScreenManager owner = this.owner;
        owner.lastReportedScreen = null;
        AppMeasurementImpl measurement = owner.getAppMeasurement();
        measurement.ensureStarted();
        measurement.checkInitialized();
        measurement.postTask(new CurrentScreenTask(measurement, null));
    }

    public ScreenExitTask(ScreenManager owner, ScreenInfo screen, long timestampMs)
    {
        this.owner = owner;
        this.screen = screen;
        this.timestampMs = timestampMs;
    }
}
