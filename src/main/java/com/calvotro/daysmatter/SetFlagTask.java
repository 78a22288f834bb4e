/*
 * Applies a captured Boolean to the manager's flag setter, passing true as the second argument.
 */
package com.calvotro.daysmatter;

public final class SetFlagTask implements Runnable {

    public final AnalyticsManager manager;

    /**
     * This is a boxed Boolean, so null is possible and is passed on as is.
     */
    public final Boolean enabled;


    public SetFlagTask(AnalyticsManager analyticsManager, Boolean bool) {
        this.manager = analyticsManager;
        this.enabled = bool;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.manager.setFlagEnabled(this.enabled, true);
    }
}
