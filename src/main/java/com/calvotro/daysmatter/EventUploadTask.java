/*
 * Runnable that sends a timestamped event and its record through the owner's service connection,
 * then resets the owner's idle timeout.
 */
package com.calvotro.daysmatter;

public final class EventUploadTask implements Runnable {

	public final AppMeasurementImpl owner;

	/**
	 * When true, null goes to the service in place of the event.
	 */
	public final boolean omitEvent;

	public final TimestampedEvent event;

	public final EventRecord record;

	public final String origin;

	@Override
	public final void run() {
		ISyncService service = this.owner.service;
		// A missing service drops the event with an error log and skips the timeout reset.
		if (service == null) {
			this.owner.getLogger().errorLogger.log("Discarding data. Failed to send event to service");
			return;
		}
		this.owner.sendToService(service, this.omitEvent ? null : this.event, this.record);
		this.owner.resetIdleTimeout();
	}

	public EventUploadTask(AppMeasurementImpl appMeasurementImpl, boolean flag, boolean omitEvent, TimestampedEvent event, EventRecord record, String origin) {
		this.owner = appMeasurementImpl;
		this.omitEvent = omitEvent;
		this.event = event;
		this.record = record;
		this.origin = origin;
	}
}
