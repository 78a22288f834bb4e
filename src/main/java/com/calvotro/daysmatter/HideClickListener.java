/*
 * Click handler that asks the detail fragment to dismiss its bubble, passing true where the expand
 * handler passes false.
 */
package com.calvotro.daysmatter;

import android.view.View;

public final class HideClickListener implements View.OnClickListener {
    public final DateDetailFragment detail;

    public HideClickListener(DateDetailFragment dateDetailFragment) {
        this.detail = dateDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        this.detail.dismissBubble(true);
    }
}
