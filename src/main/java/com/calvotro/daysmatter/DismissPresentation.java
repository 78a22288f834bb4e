/*
 * Zero-argument callback that dismisses the wrapped FadingPopupWindow when invoked and returns
 * Unit; arity 0 is passed to FunctionBase.
 */
package com.calvotro.daysmatter;


import kotlin.Unit;
public final class DismissPresentation extends FunctionBase implements kotlin.jvm.functions.Function0<Unit> {
    public final FadingPopupWindow dialog;

    public DismissPresentation(FadingPopupWindow dialog) {
        super(0);
        this.dialog = dialog;
    }

    @Override
    public Unit invoke() {
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
