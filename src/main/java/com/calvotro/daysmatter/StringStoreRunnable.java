/*
 * Task that updates the screen manager's current screen name from the captured name.
 */
package com.calvotro.daysmatter;

public final class StringStoreRunnable
        implements Runnable
{
    public final Host host;
    public final String value;
    public final String name;
    public final String origin;
    public final long timestamp;

    public StringStoreRunnable(Host host, String value, String name, String origin, long timestamp)
    {
        this.host = host;
        this.value = value;
        this.name = name;
        this.origin = origin;
        this.timestamp = timestamp;

    }

    @Override
    public final void run()
    {
        // A null value takes a separate path that sets the name through setCurrentScreenName with
        // a null second argument and skips the tracking call.
        if (this.value == null)
        {
            this.host.serviceContext.appContext.getScreenManager().setCurrentScreenName(this.name, null);
            return;
        }
        ScreenManager screenManager = this.host.serviceContext.appContext.getScreenManager();
        String name = this.name;
        // Tracking is stopped before the name is replaced.
        screenManager.stopTracking();
        // The read and the write of currentScreenName happen under the screen manager's lock, so
        // concurrent updates of the field do not interleave.
        synchronized (screenManager)
        {
            String previousName = screenManager.currentScreenName;
            if (previousName != null)
            {
                previousName.equals(name);
            }
            screenManager.currentScreenName = name;
        }

    }
}
