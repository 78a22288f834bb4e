package com.calvotro.daysmatter;

import android.view.View;

public final class CloseViewClickAction extends oOo0000o implements OO0Oo<View, OO00o> {

    public final HistoryCardFragment host;

    public CloseViewClickAction(HistoryCardFragment historyCardFragment) {
        super(1);
        this.host = historyCardFragment;
    }

    @Override
    public OO00o invoke(View view) {
        // A click finishes the host's activity. The function result is always OO00o.OooO00o.
        this.host.o00000OO().finish();
        return OO00o.OooO00o;
    }
}
