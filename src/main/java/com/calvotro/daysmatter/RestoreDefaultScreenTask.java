/*
 * Copies the manager's default screen into lastReportedScreen, so getCurrentScreen returns it
 * again. A null default clears the reported screen.
 */
package com.calvotro.daysmatter;

public final class RestoreDefaultScreenTask
    implements Runnable
{
    public final ScreenManager owner;

    @Override
    public final void run()
    {
        ScreenManager owner = this.owner;
        owner.lastReportedScreen = owner.defaultScreen;
    }

    public RestoreDefaultScreenTask(ScreenManager owner)
    {
        this.owner = owner;
    }
}
