/*
 * Defers delivery of a loaded list: when run, it passes the stored list to the listener's
 * onDatasLoaded with null as the second argument.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class DataLoadedRunnable implements Runnable {
    public final ListDataLoader.OnDatasLoadedListener listener;
    public final List datas;
    public DataLoadedRunnable(final ListDataLoader.OnDatasLoadedListener listener, final List datas) {
        this.listener = listener;
        this.datas = datas;
    }

    @Override
    public final void run() {
        listener.onDatasLoaded(datas, null);
    }
}
