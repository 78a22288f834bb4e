/*
 * Kotlin one-argument function that ignores its View, finishes the activity returned by the
 * fragment's getHostActivity, and returns Unit; super(1) declares the arity.
 */
package com.calvotro.daysmatter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CloseActivityLambda extends Lambda<Unit> implements Function1<View, Unit> {
    public final HistoryCardFragment host;

    @Override
    public Unit invoke(View view) {
        this.host.getHostActivity().finish();
        return Unit.INSTANCE;
    }

    public CloseActivityLambda(HistoryCardFragment fragment) {
        super(1);
        this.host = fragment;
    }
}
