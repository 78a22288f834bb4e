/*
 * Click handler that opens the category options dialog for the fragment's category, passing the
 * host activity's realm and a SaveAndFinishListener bound to the same fragment.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;

public final class PickBackgroundClickListener implements View.OnClickListener {
    public final EditCategoryFragment fragment;

    public PickBackgroundClickListener(EditCategoryFragment editCategoryFragment) {
        this.fragment = editCategoryFragment;
    }

    @Override
    public final void onClick(View view) {
        EditCategoryFragment editCategoryFragment = this.fragment;
        EntryDataManager.showCategoryOptionsDialog(editCategoryFragment.requireContext(), editCategoryFragment.getHostActivity().realm, editCategoryFragment.category, new SaveAndFinishListener(editCategoryFragment));
    }
}
