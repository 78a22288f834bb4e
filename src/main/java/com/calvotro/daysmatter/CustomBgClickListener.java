/*
 * Click handler for a category's custom background in EditCategoryFragment. When the fragment
 * holds a URL other than the delete marker, it shows a dialog with positive, negative and neutral
 * buttons wired to their listeners. Otherwise it calls AppHelper.pickImage.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;

public final class CustomBgClickListener implements View.OnClickListener{
    public final EditCategoryFragment fragment;

    public CustomBgClickListener(EditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Nothing happens unless DateCardUtils.ensurePopupShown returns true for the host activity
        // and this view.
        if (DateCardUtils.ensurePopupShown(fragment.getHostActivity(), v)) {
            String customBgUrl = fragment.customBgUrl;
            // A null URL and the "CUSTOM_BG_URL_DELETE" marker both skip the dialog and go
            // straight to pickImage.
            if (customBgUrl != null && !customBgUrl.equals("CUSTOM_BG_URL_DELETE")) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getHostContext());
                dialogBuilder.setMessage(2131886560);
                dialogBuilder.setPositiveButton(2131886177, new DeleteConfirmListener(fragment));
                dialogBuilder.setNegativeButton(2131886167, DismissDialogListener2.INSTANCE);
                dialogBuilder.setNeutralButton(2131886311, new ClearBackgroundListener(fragment));
                dialogBuilder.show();
            } else {
                AppHelper.pickImage(fragment, 2002);
            }
        }
    }
}
