/*
 * Turns a view click into a popup dismissal: the clicked view is only null-checked, and
 * callback.dismiss() runs.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import android.view.View;
import kotlin.jvm.functions.Function1;

public final class DismissAction extends FunctionBase implements Function1<View, Unit> {
    public final PopupDismissAction callback;

    @Override
    public Unit invoke(View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        callback.dismiss();
        return Unit.INSTANCE;
    }

    public DismissAction(PopupDismissAction callback) {
        super(1);
        this.callback = callback;
    }
}
