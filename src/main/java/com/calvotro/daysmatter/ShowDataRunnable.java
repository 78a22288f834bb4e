package com.calvotro.daysmatter;

import com.calvotro.clover_app.models.HonoredModel;

public final class ShowDataRunnable implements Runnable {
    public final HonoredLayout view;
    public final HonoredModel model;

    @Override
    public final void run() {
        HonoredLayout honoredLayout = this.view;
        HonoredModel honoredModel = this.model;
        honoredLayout.setVisibility(0);
        honoredLayout.setData(honoredModel);
    }

    public ShowDataRunnable(HonoredLayout honoredLayout, HonoredModel honoredModel) {
        this.view = honoredLayout;
        this.model = honoredModel;
    }
}
