/*
 * Delayed task bound to a host that logs a warning through its owner's logger when tasks stay
 * queued too long.
 */
package com.calvotro.daysmatter;

public final class QueueWatchdog extends DelayedTask {
	public final AppMeasurementImpl owner;

	@Override
	public final void onQueuedTooLong() {
		owner.getLogger().warnLogger.log("Tasks have been queued for a long time");
	}

	public QueueWatchdog(AppMeasurementImpl owner, com.calvotro.daysmatter.ServiceHost host) {
		super(host);
		this.owner = owner;
	}
}
