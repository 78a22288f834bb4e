/*
 * Dialog click handler that removes the category editor's background: it blanks the preview image
 * and stores a fixed marker string in customBgUrl in place of a URL.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;

public final class ClearBackgroundListener implements DialogInterface.OnClickListener {
    public final EditCategoryFragment fragment;

    public ClearBackgroundListener(EditCategoryFragment editCategoryFragment) {
        this.fragment = editCategoryFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.mImagePreView.setImageBitmap(null);
        this.fragment.customBgUrl = "CUSTOM_BG_URL_DELETE";
    }
}
