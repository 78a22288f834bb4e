/*
 * Holds no fields, so an instance can signal only by its type.
 */
package com.calvotro.daysmatter.models;

public class EventBusMessageInvalidateCache {
}
