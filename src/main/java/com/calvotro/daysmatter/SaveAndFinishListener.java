/*
 * Click handler that closes the category editor's host activity and reports RESULT_OK to the
 * caller.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;

public final class SaveAndFinishListener implements View.OnClickListener {
    public final EditCategoryFragment fragment;

    public SaveAndFinishListener(EditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        VisibleBaseFragment baseFragment = this.fragment;
        // A detached fragment makes this a no-op. Otherwise the host finishes with RESULT_OK.
        if (baseFragment.getHostActivity() != null) {
            // setResult must run before finish for the caller to receive RESULT_OK when this
            // activity returns.
            baseFragment.getHostActivity().setResult(Activity.RESULT_OK);
            baseFragment.getHostActivity().finish();
        }
    }
}
