/*
 * Casts receiver to FadingPopupWindow and dismisses it when clicked, for case ids 0 and 1 alike.
 */
package com.calvotro.daysmatter;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int caseId;
    /**
     * Must be a FadingPopupWindow.
     */
    public final Object receiver;

    @Override
    public final void onClick(View view) {
        int i = caseId;
        if (i != 0) {
            if (i != 1) {
                // Any case id other than 0 or 1 ends here, and throw null raises
                // NullPointerException.
                throw null;
            }
            ((FadingPopupWindow) receiver).dismiss();
            return;
        }
        ((FadingPopupWindow) receiver).dismiss();
    }

    public DismissClickListener(int caseId, Object receiver) {
        this.caseId = caseId;
        this.receiver = receiver;
    }
}
