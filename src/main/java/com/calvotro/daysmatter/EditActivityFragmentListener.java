/*
 * Implements EditFragment.DeleteCallback while holding the EditActivityListener it was built with;
 * it declares no methods of its own.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.EditActivityListener;
import com.calvotro.daysmatter.ui.fragment.EditFragment;

public final class EditActivityFragmentListener implements EditFragment.DeleteCallback {

    public final EditActivityListener activity;

    public EditActivityFragmentListener(EditActivityListener activity) {
        this.activity = activity;
    }
}
