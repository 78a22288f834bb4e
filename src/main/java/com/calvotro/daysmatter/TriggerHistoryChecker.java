/*
 * Answers whether any entry of a trigger map meets a condition, with the recorded count as the
 * first argument and the entry's value as the second. The shared instances differ only in where
 * the count comes from, chosen by caseId. invoke casts its arguments and forwards to
 * checkTriggerConditions, which returns true at the first entry for which con holds. A null or
 * empty map gives false.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;

import java.util.Map;
import kotlin.jvm.functions.Function2;

/**
 * Tells whether any trigger's recorded count satisfies the given condition against its threshold.
 */
public final class TriggerHistoryChecker extends FunctionBase
        implements Function2<Map<String, ? extends Integer>, Function2<? super Integer, ? super Integer, ? extends Boolean>, Boolean> {
    /**
     * Counts come from AppPreferences' in-memory trigger counts.
     */
    public static final TriggerHistoryChecker LOCAL_TRIGGERS = new TriggerHistoryChecker(0);
    /**
     * Counts come from CSPresentationManager.INSTANCE.getTriggerCount.
     */
    public static final TriggerHistoryChecker PRESENTATION_TRIGGERS = new TriggerHistoryChecker(1);
    /**
     * Counts are read from shared preferences for every entry checked.
     */
    public static final TriggerHistoryChecker UPDATE_TRIGGERS = new TriggerHistoryChecker(2);
    /**
     * Only 0, 1 and 2 are handled; other values reach throw null and raise NullPointerException.
     */
    public final int caseId;

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public final Boolean invoke(Map<String, ? extends Integer> triggerHistories, Function2<? super Integer, ? super Integer, ? extends Boolean> con) {
        int i = caseId;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                // All three branches forward in the same way; checkTriggerConditions reads caseId
                // again to pick the count source.
                return checkTriggerConditions((Map) triggerHistories, (Function2) con);
            }
            return checkTriggerConditions((Map) triggerHistories, (Function2) con);
        }
        return checkTriggerConditions((Map) triggerHistories, (Function2) con);
    }

    public final boolean checkTriggerConditions(Map<String, Integer> triggerHistories, Function2<? super Integer, ? super Integer, Boolean> con) {
        int i = caseId;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                // A null map is treated like an empty one and yields false.
                if (triggerHistories != null) {
                    for (Map.Entry<String, Integer> entry : triggerHistories.entrySet()) {
                        String key = entry.getKey();
                        // CSPresentationManager.context must be set before case 2 runs.
                        Context context = CSPresentationManager.context;
                        // A key never stored reads as 0. For example, with con =
                        // IntComparisonOp.FIRST_AT_LEAST and a threshold of 0, an unseen key gives
                        // invoke(0, 0) = true.
                        int count = context.getApplicationContext()
                                .getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", Context.MODE_PRIVATE).getInt(key, 0);
                        // With con = IntComparisonOp.FIRST_MORE_THAN and a threshold of 3, the
                        // entry matches once the stored count reaches 4.
                        if (con.invoke(count, entry.getValue())) {
                            // One match is enough, so entry order changes only how many counts are
                            // read before returning.
                            return true;
                        }
                    }
                }
                return false;
            }
            if (triggerHistories != null) {
                for (Map.Entry<String, Integer> entry : triggerHistories.entrySet()) {
                    if (con.invoke(CSPresentationManager.INSTANCE.getTriggerCount(entry.getKey()), entry.getValue())) {
                        return true;
                    }
                }
            }
            return false;
        }
        if (triggerHistories != null) {
            for (Map.Entry<String, Integer> entry : triggerHistories.entrySet()) {
                String key = entry.getKey();
                // Case 0 takes the count from the cached values in AppPreferences rather than
                // reading preferences per key.
                if (con.invoke(AppPreferences.getTriggerCountCached(key), entry.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    public TriggerHistoryChecker(int caseId) {
        super(2);
        this.caseId = caseId;
    }
}
