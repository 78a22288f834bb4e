/*
 * Receives one logged event with its origin, name, parameter bundle and timestamp.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;

public interface EventSink {

    void logEvent(String origin, String name, Bundle params, long timestamp);

}
