/*
 * Task run after an entry is dismissed: it fires the adapter's success task if set, then tells the
 * empty listener once no items remain.
 */
package com.calvotro.daysmatter;

public final class AfterDeleteCallback implements Task {
    public final EntryAdapter.ViewHolder.DismissCallback callbackHolder;

    public AfterDeleteCallback(EntryAdapter.ViewHolder.DismissCallback dismissCallback) {
        this.callbackHolder = dismissCallback;
    }

    @Override
    public final Object invoke() {
        EntryAdapter.ViewHolder.DismissCallback dismissCallback = this.callbackHolder;
        Task task = dismissCallback.holder.adapter.onSuccess;
        if (task != null) {
            task.invoke();
        }
        EntryAdapter adapter = dismissCallback.holder.adapter;
        // Both checks matter: the empty listener is optional, and it fires only when the list is
        // down to zero items.
        if (adapter.emptyListener != null && adapter.items.size() == 0) {
            dismissCallback.holder.adapter.emptyListener.onEmpty();
        }
        return null;
    }
}
