package com.calvotro.daysmatter;

import android.view.View;

/**
 * Click callback that finishes the host fragment's activity; super(1) records its single argument.
 */
public final class CloseActivityLambda extends LambdaBase implements SingleArgFunction<View, UnitValue> {
    public final HistoryCardFragment host;

    @Override
    public UnitValue invoke(View view) {
        this.host.getHostActivity().finish();
        return UnitValue.INSTANCE;
    }

    public CloseActivityLambda(HistoryCardFragment fragment) {
        super(1);
        this.host = fragment;
    }
}
