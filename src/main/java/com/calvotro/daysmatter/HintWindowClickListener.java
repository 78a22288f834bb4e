/*
 * On each click, passes the hint view's context to UpgradePopupHelper's shared static
 * windowListener; the clicked view is not used and no popup is built here.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;

import com.calvotro.clover_cloud.ui.view.CSProHintView;

public final class HintWindowClickListener implements View.OnClickListener {
    public final CSProHintView hintView;

    public HintWindowClickListener(CSProHintView cSProHintView) {
        this.hintView = cSProHintView;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.hintView.getContext();
        UpgradePopupHelper.windowListener.onShow(context);
    }
}
