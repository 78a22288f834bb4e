/*
 * At construction, creates a pull-refresh header, sets it as the header view and passes it to
 * OooO00o. Afterwards the last-update-time key and related object are forwarded to that same
 * header.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.util.AttributeSet;

public class oOO0 extends O000O000 {
    public oOO00ooO OooOoOO;

    public oOO0(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        oOO00ooO pullRefreshHeader = new oOO00ooO(getContext());
        this.OooOoOO = pullRefreshHeader;
        setHeaderView(pullRefreshHeader);
        OooO00o(this.OooOoOO);
    }

    public oOO00ooO getHeader() {
        return this.OooOoOO;
    }

    public void setLastUpdateTimeKey(String str) {
        oOO00ooO pullRefreshHeader = this.OooOoOO;
        // The field is public and can be reassigned, so each setter checks it for null before
        // forwarding.
        if (pullRefreshHeader != null) {
            pullRefreshHeader.setLastUpdateTimeKey(str);
        }
    }

    public void setLastUpdateTimeRelateObject(Object obj) {
        oOO00ooO pullRefreshHeader = this.OooOoOO;
        if (pullRefreshHeader != null) {
            pullRefreshHeader.setLastUpdateTimeRelateObject(obj);
        }
    }
}
