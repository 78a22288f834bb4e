package com.calvotro.daysmatter;

/**
 * The public face of one AppMeasurement; its calls go to that instance's queue.
 */
public final class EventDispatcher {
    public final AppMeasurement appMeasurement;

    public EventDispatcher(AppMeasurement appMeasurement) {
        this.appMeasurement = appMeasurement;
    }
}
