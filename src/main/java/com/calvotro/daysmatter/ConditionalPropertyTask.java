/*
 * Runnable that forwards a conditional user property and its record through the owner's service
 * connection, then resets the owner's idle timeout.
 */
package com.calvotro.daysmatter;

public final class ConditionalPropertyTask implements Runnable {

	public final AppMeasurementImpl owner;

	/**
	 * When true, null is sent in place of the property, while the record is still sent.
	 */
	public final boolean omitProperty;

	public final ConditionalUserProperty2 property;

	public final EventRecord record;

	public final ConditionalUserProperty2 previousProperty;

	@Override
	public final void run() {
		ISyncService service = this.owner.service;
		// With no connected service the data is dropped after an error log, and the idle timeout
		// is not reset.
		if (service == null) {
			this.owner.getLogger().errorLogger.log("Discarding data. Failed to send conditional user property to service");
			return;
		}
		this.owner.sendToService(service, this.omitProperty ? null : this.property, this.record);
		this.owner.resetIdleTimeout();
	}

	public ConditionalPropertyTask(AppMeasurementImpl appMeasurementImpl, boolean omitProperty, ConditionalUserProperty2 property, EventRecord record, ConditionalUserProperty2 previousProperty) {
		this.owner = appMeasurementImpl;
		this.omitProperty = omitProperty;
		this.property = property;
		this.record = record;
		this.previousProperty = previousProperty;
	}
}
