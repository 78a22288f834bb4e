/*
 * Mutable record of an event's origin, name, parameter Bundle and timestamp that converts to and
 * from TimestampedEvent. from unwraps the event's BundleWrapper into a Bundle. toEvent wraps a new
 * Bundle copied from params, so the returned event does not hold this record's Bundle object.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;

public final class EventRecord {
  public String origin;
  public String name;
  public Bundle params;
  public long timestamp;

  /**
   * Takes name before origin, while TimestampedEvent's constructor takes name, params, origin and
   * timestamp; keep the argument order straight when converting.
   */
  public EventRecord(String name, String origin, Bundle params,
      long timestamp) {
    this.name = name;
    this.origin = origin;
    this.params = params;
    this.timestamp = timestamp;
  }

  public static EventRecord from(TimestampedEvent event) {
    String origin = event.origin;
    String name = event.name;
    BundleWrapper params = event.params;
    // The event must carry params, because toBundle is called on it with no null check.
    return new EventRecord(name, origin, params.toBundle(),
        event.timestamp);
  }

  public final TimestampedEvent toEvent() {
    return new TimestampedEvent(this.name, new BundleWrapper(new Bundle(this.params)), this.origin,
        this.timestamp);
  }

  @Override // java.lang.Object
  public final String toString() {
    String str1 = this.origin;
    String str2 = this.name;
    String valueOf = String.valueOf(this.params);
    // 21 is the total length of the fixed parts "origin=" (7), ",name=" (6) and ",params=" (8),
    // used to presize the builder.
    return StringBuilders.appendTwo(new StringBuilder(String.valueOf(str1).length()
        + 21 + String.valueOf(str2).length() + valueOf.length()).append(
        "origin=").append(str1).append(",name=").append(str2), ",params=",
        valueOf);
  }
}
