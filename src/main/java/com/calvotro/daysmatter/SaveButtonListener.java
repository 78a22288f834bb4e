/*
 * Click handler that passes the save action to the EditCategoryFragment it was built with, calling
 * saveCategory without checks of its own.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;

/** Save button: triggers category save. */
public final class SaveButtonListener implements View.OnClickListener {

    public final EditCategoryFragment fragment;

    public SaveButtonListener(EditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.saveCategory();
    }
}
