/*
 * Transport that sends maps of serialized events and sessions and reports back with lists of ids.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import java.util.List;
import java.util.Map;

public interface AnalyticsSender {
    /**
     * uploadPending sets its uploading flag before calling this, and only the two store callbacks
     * passed in clear it.
     */
    void sendAnalytics(
            Map<String, String> events,
            Map<String, String> sessions,
            kotlin.jvm.functions.Function2<? super List<String>, ? super List<String>, Unit> onSuccess,
            kotlin.jvm.functions.Function3<? super List<String>, ? super List<String>, ? super Boolean, Unit> onComplete);

}
