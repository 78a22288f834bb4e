/*
 * Empty class with no members; only its type distinguishes an instance.
 */
package com.calvotro.daysmatter.models;

public class EventBusMessageChangeListStyle {
}
