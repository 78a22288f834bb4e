/*
 * Process-wide holder created lazily by getInstance with double-checked locking; instance is
 * volatile so other threads see a fully built object. It keeps the application context rather than
 * the caller's, and the context passed on later calls is ignored.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import java.util.List;

public class ListDataLoader {
    public Context context;

    public List<? extends ItemAdapter.ListItem> datas;

    public String label;
    public static volatile ListDataLoader instance;

    public ListDataLoader(Context context) {
        this.context = context;
    }

    public static ListDataLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ListDataLoader.class) {
                if (instance == null) {
                    instance = new ListDataLoader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public interface OnDatasLoadedListener {
        void onDatasLoaded(List<? extends ItemAdapter.ListItem> datas, String sortRule);
    }
}
