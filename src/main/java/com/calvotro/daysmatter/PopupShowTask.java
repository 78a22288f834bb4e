/*
 * Runnable that shows the helper's popup window centred in the anchor view's window, with zero x
 * and y offset.
 */
package com.calvotro.daysmatter;

import android.view.Gravity;
import android.view.View;

public class PopupShowTask implements Runnable {
    public final PopupHelper host;
    public final View anchor;

    public PopupShowTask(PopupHelper host, View anchor) {
        this.host = host;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        host.popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
