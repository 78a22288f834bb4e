package com.calvotro.daysmatter.models;

/**
 * Event bus message asking the lists to show the local data again. With noDataChanged set (sign-out,
 * a sync request) only the footer's sync time is refreshed; otherwise the cards reload too.
 */
public class EventBusMessageLocalRefresh {
    public boolean noDataChanged;

    public EventBusMessageLocalRefresh() {
    }

    public EventBusMessageLocalRefresh(boolean noDataChanged) {
        this.noDataChanged = noDataChanged;
    }

    public boolean isNoDataChanged() {
        return noDataChanged;
    }
}
