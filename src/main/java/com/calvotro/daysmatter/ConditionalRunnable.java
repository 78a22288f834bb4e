/*
 * Task that applies one conditional user property for a record on the service context, either
 * clearing it or setting it depending on its value.
 */
package com.calvotro.daysmatter;

public final class ConditionalRunnable implements Runnable {
    public final Host host;
    public final ConditionalUserProperty conditionalProperty;
    public final EventRecord record;

    public ConditionalRunnable(Host host, ConditionalUserProperty conditionalProperty, EventRecord record) {
        this.host = host;
        this.conditionalProperty = conditionalProperty;
        this.record = record;
    }

    @Override
    public final void run() {
        // Storage must be ready before either branch touches stored properties.
        this.host.serviceContext.ensureStorageReady();
        // A null value means removal, so it is routed to clearUserProperty rather than stored.
        if (this.conditionalProperty.getValue() == null) {
            this.host.serviceContext.clearUserProperty(this.conditionalProperty, this.record);
        } else {
            this.host.serviceContext.setUserAttribute(this.conditionalProperty, this.record);
        }
    }

}
