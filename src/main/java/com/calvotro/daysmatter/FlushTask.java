/*
 * Runnable that, when run, calls flush on the service held by the given bridge; the boolean from
 * construction is kept in refresh.
 */
package com.calvotro.daysmatter;

public final class FlushTask implements Runnable {
    public final ServiceBridge holder;
    public final boolean refresh;

    @Override
    public final void run() {
        this.holder.service.flush();
    }

    public FlushTask(ServiceBridge holder, boolean z) {
        this.holder = holder;
        this.refresh = z;
    }
}
