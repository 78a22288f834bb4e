/*
 * Adapts a Kotlin one-argument function to a click listener: each click passes the clicked view to
 * the stored function, and its return value is discarded.
 */
package com.calvotro.daysmatter;

import android.view.View;
import kotlin.jvm.functions.Function1;

public final class ClickFunctionListener implements View.OnClickListener {
    public final Function1 function;

    public ClickFunctionListener(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        this.function.invoke(view);
    }
}
