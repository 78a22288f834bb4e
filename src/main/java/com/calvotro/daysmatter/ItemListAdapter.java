package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** The list whose rows SettingItemListener configures and hears (written from that caller). */
public final class ItemListAdapter {
    private ItemListAdapter() {
    }

    public interface ListEventListener {
        ItemConfig getConfig();

        void onItemSelected(Context context, View view, int position);

        void onImageBound(ImageView imageView, int position);
    }
}
