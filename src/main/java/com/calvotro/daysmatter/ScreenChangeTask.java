/*
 * Carries one screen transition captured by setCurrentScreen onto the task queue and replays it
 * through handleScreenChange.
 */
package com.calvotro.daysmatter;

public final class ScreenChangeTask
    implements Runnable
{
    public final ScreenManager manager;
    public final ScreenInfo newScreen;
    public final ScreenInfo oldScreen;
    public final long timestampMs;
    public final boolean manual;

    @Override
    public final void run()
    {
        // Passes null for the extra params, so the logged event starts from an empty bundle.
        manager.handleScreenChange(newScreen, oldScreen, timestampMs, manual, null);
    }

    public ScreenChangeTask(ScreenManager manager, ScreenInfo newScreen, ScreenInfo oldScreen, long timestampMs, boolean manual)
    {
        this.manager = manager;
        this.newScreen = newScreen;
        this.oldScreen = oldScreen;
        this.timestampMs = timestampMs;
        this.manual = manual;
    }
}
