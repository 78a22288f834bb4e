package com.calvotro.daysmatter;

import kotlin.Unit;
import android.widget.PopupWindow;

import com.calvotro.clover_app.models.presentaion.CSAdBaseHybridModel;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final Task callback;

    public DismissListener(CSAdBaseHybridModel model, String u, boolean b, final Task callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss() {
        Task task = callback;
        if (task != null) {
            Unit utask = (Unit) task.invoke();
        }
    }

}
