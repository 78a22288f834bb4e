/*
 * Click handler that hands the owning popup controller's application to the sign-in helper, which
 * starts sign-in only when needed.
 */
package com.calvotro.daysmatter;

import android.view.View;

public final class OwnerClickListener2 implements View.OnClickListener {
    public final ProLoginPopupController owner;

    @Override
    public final void onClick(View view) {
        ProLoginPopupController controller = owner;
        DateCardUtils.startSignInIfNeeded(controller.application);
    }

    public OwnerClickListener2(ProLoginPopupController owner) {
        this.owner = owner;
    }
}
