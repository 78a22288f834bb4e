/*
 * Load callback that stores the list on the ListDataLoader, gives it a freshly generated label and
 * then forwards both to the wrapped listener.
 */
package com.calvotro.daysmatter;

import java.util.List;

public class ForwardingDatasCallback implements ListDataLoader.OnDatasLoadedListener {

    public final ListDataLoader loader;
    public final ListDataLoader.OnDatasLoadedListener callback;

    public ForwardingDatasCallback(ListDataLoader listDataLoader, ListDataLoader.OnDatasLoadedListener callback) {
        this.loader = listDataLoader;
        this.callback = callback;
    }

    @Override
    public void onDatasLoaded(List<? extends ItemAdapter.ListItem> list, String label) {
        ListDataLoader listDataLoader = this.loader;
        listDataLoader.datas = list;
        // The incoming label argument is not used; each delivery gets a new value from
        // generateUuid, which is also kept on the loader.
        listDataLoader.label = DateCardUtils.generateUuid();
        callback.onDatasLoaded(list, this.loader.label);
    }
}
