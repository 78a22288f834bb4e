/*
 * On each click, builds an upgrade popup through UpgradePopupHelper from the hint view's context
 * and the clicked view, then hands it to the hint view's upgrade listener if one is set. The
 * context cast requires the hint view to belong to an Activity.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.calvotro.clover_cloud.ui.view.CSProHintView;

public final class HintPopupClickListener implements View.OnClickListener {
    public final CSProHintView hintView;

    public HintPopupClickListener(CSProHintView cSProHintView) {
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
