/*
 * Dismisses the fading popup when the back key reaches the view this listener is set on, and
 * consumes that key; every other key returns false and passes on.
 */
package com.calvotro.daysmatter;

import android.view.KeyEvent;
import android.view.View;

public class BackKeyListener implements View.OnKeyListener {
    public final FadingPopupWindow popup;

    public BackKeyListener(FadingPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.popup.dismiss();
                return true;
            default:
                return false;
        }
    }
}
