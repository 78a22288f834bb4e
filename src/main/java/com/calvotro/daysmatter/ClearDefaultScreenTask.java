/*
 * Clears the manager's default screen, so getCurrentScreen(true) no longer has a fallback.
 */
package com.calvotro.daysmatter;

public final class ClearDefaultScreenTask
    implements Runnable
{
    public final ScreenManager owner;

    @Override
    public final void run()
    {
        owner.defaultScreen = null;
    }

    public ClearDefaultScreenTask(ScreenManager owner)
    {
        this.owner = owner;
    }
}
