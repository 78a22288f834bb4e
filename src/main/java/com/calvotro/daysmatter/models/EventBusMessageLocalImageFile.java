package com.calvotro.daysmatter.models;

/**
 * Event bus message: the local file of the image with this id became ready at timestamp.
 */
public class EventBusMessageLocalImageFile {
    public final String id;
    public final long timestamp;

    public EventBusMessageLocalImageFile(String id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }
}
