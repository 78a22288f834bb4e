/*
 * Runs an optional Kotlin callback when a PopupWindow is dismissed.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import android.widget.PopupWindow;

import com.calvotro.clover_app.models.presentaion.CSAdBaseHybridModel;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final kotlin.jvm.functions.Function0 callback;

    public DismissListener(CSAdBaseHybridModel model, String u, boolean b, final kotlin.jvm.functions.Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss() {
        kotlin.jvm.functions.Function0 task = callback;
        if (task != null) {
            // A null callback is skipped. The result is cast to Unit, so a callback returning
            // anything else throws ClassCastException.
            Unit utask = (Unit) task.invoke();
        }
    }

}
