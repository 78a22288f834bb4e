/*
 * Each click asks UpgradePopupHelper for a popup anchored on the clicked view, using the hint
 * view's context cast to Activity, and passes the popup to the hint view's upgradeClickListener
 * when that field is not null.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.calvotro.clover_cloud.ui.view.CSProHintView;

public final class HintPopupDisplayListener implements View.OnClickListener {
    public final CSProHintView hintView;

    public HintPopupDisplayListener(CSProHintView cSProHintView) {
        this.hintView = cSProHintView;
    }

    @Override
    public final void onClick(View view) {
        CSProHintView cSProHintView = this.hintView;
        PopupWindow popupWindow = UpgradePopupHelper.INSTANCE.buildPopup((Activity) cSProHintView.getContext(), view);
        CSProHintView.OnUpgradeClickListener onUpgradeClickListener = cSProHintView.upgradeClickListener;
        if (onUpgradeClickListener != null) {
            onUpgradeClickListener.onUpgradeClick(popupWindow);
        }
    }
}
