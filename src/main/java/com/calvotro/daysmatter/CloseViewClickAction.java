package com.calvotro.daysmatter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CloseViewClickAction extends Lambda<Unit> implements Function1<View, Unit> {

    public final HistoryCardFragment host;

    public CloseViewClickAction(HistoryCardFragment historyCardFragment) {
        super(1);
        this.host = historyCardFragment;
    }

    @Override
    public Unit invoke(View view) {
        // A click finishes the host's activity. The function result is always Unit.INSTANCE.
        this.host.requireActivity().finish();
        return Unit.INSTANCE;
    }
}
