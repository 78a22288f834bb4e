package com.calvotro.daysmatter;

import kotlin.Unit;
import java.util.List;
import java.util.Map;

/**
 * Uploads event and session JSON keyed by id. The callbacks receive lists of ids.
 */
public interface AnalyticsSender {
    void sendAnalytics(
            Map<String, String> events,
            Map<String, String> sessions,
            PairCallback<? super List<String>, ? super List<String>, Unit> onSuccess,
            TernaryFunction<? super List<String>, ? super List<String>, ? super Boolean, Unit> onComplete);

}
