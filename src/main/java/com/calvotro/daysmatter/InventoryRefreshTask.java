/*
 * Background job that queries the billing inventory and reports the outcome on the UI thread.
 * After the query it calls finishAsync on the helper. It then posts an InventoryCallbackTask to
 * the handler, carrying this task, the result and the data, unless the helper has been disposed or
 * no callback was given.
 */
package com.calvotro.daysmatter;

import android.os.Handler;

import java.util.List;

public class InventoryRefreshTask implements Runnable {
    public final boolean reload;
    public final List ids;
    public final List items;
    public final BillingHelper.QueryInventoryListener callback;
    public final Handler uiHandler;
    public final BillingHelper inventory;

    public InventoryRefreshTask(BillingHelper inventory, boolean reload, List ids, List items, BillingHelper.QueryInventoryListener callback,
                                Handler uiHandler) {
        this.inventory = inventory;
        this.reload = reload;
        this.ids = ids;
        this.items = items;
        this.callback = callback;
        this.uiHandler = uiHandler;
    }

    @Override
    public void run() {
        // Starts as a success result with code 0. A BillingException swaps in its own result and
        // leaves data null.
        BillingResult result = new BillingResult(0, "Inventory refresh successful.");
        Inventory data = null;
        try {
            data = this.inventory.queryInventory(this.reload, this.ids, this.items);
        } catch (BillingException e) {
            result = e.result;
        }

        inventory.finishAsync();

        if (!inventory.disposed) {
            // If the helper hasn't been disposed, notify the callback.
            if (callback != null) {
                uiHandler.post(new InventoryCallbackTask(this, result, data));
            }
        }
    }

}
