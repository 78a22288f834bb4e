/*
 * Runnable that makes a HonoredLayout visible and then hands it a HonoredModel, so the view is
 * shown before its data is set; both are fixed at construction.
 */
package com.calvotro.daysmatter;

import android.view.View;
import com.calvotro.clover_app.models.HonoredModel;

public final class ShowDataRunnable implements Runnable {
    public final HonoredLayout view;
    public final HonoredModel model;

    @Override
    public final void run() {
        this.view.setVisibility(View.VISIBLE);
        this.view.setData(this.model);
    }

    public ShowDataRunnable(HonoredLayout honoredLayout, HonoredModel honoredModel) {
        this.view = honoredLayout;
        this.model = honoredModel;
    }
}
