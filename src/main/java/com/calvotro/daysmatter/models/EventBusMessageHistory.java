package com.calvotro.daysmatter.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Event bus message carrying the "on this day" history rows (each a map of "year" and "content")
 * to the history screen.
 */
public class EventBusMessageHistory {
    public List<Map<String, ?>> historyItems;

    public EventBusMessageHistory(List<? extends Map<String, ?>> historyItems) {
        this.historyItems = new ArrayList<>(historyItems);
    }

    public List<Map<String, ?>> getHistoryItems() {
        return historyItems;
    }
}
