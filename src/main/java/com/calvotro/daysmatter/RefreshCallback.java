/*
 * Task run after a delete: it posts a local refresh message on the default event bus, then invokes
 * the adapter's success task if one is set.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;

public final class RefreshCallback implements Task {
    public final EntryAdapter.ViewHolder.DeleteCallback callbackHolder;

    public RefreshCallback(EntryAdapter.ViewHolder.DeleteCallback deleteCallback) {
        this.callbackHolder = deleteCallback;
    }

    @Override
    public final Object invoke() {
        EntryAdapter.ViewHolder.DeleteCallback deleteCallback = this.callbackHolder;
        // The refresh is posted before the success task runs.
        EventBus.getDefault().post(new EventBusMessageLocalRefresh());
        Task task = deleteCallback.holder.adapter.onSuccess;
        if (task != null) {
            task.invoke();
        }
        return null;
    }
}
