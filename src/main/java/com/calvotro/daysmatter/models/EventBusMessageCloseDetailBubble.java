package com.calvotro.daysmatter.models;

/**
 * Message 2 close the detail bubble.
 */
public class EventBusMessageCloseDetailBubble {
}
