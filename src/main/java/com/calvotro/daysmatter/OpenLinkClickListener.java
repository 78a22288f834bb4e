/*
 * When clicked, opens the URL of the ad model at the bound index with a view intent. The index is
 * fixed at construction, and a URL no activity can handle makes startActivity throw.
 */
package com.calvotro.daysmatter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calvotro.daysmatter.ui.fragment.HistoryFragment;

public class OpenLinkClickListener implements View.OnClickListener {
    public final HistoryFragment fragment;
    public final int index;

    public OpenLinkClickListener(HistoryFragment historyFragment, int index) {
        this.fragment = historyFragment;
        this.index = index;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Uri uri = Uri.parse(this.fragment.adModels[this.index].getUrl());
        this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
