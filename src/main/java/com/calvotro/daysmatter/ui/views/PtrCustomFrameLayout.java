/*
 * Pull-to-refresh container that, in each constructor, builds a PtrCustomDefaultHeader, installs
 * it as the header view and registers it for the refresh UI callbacks. The last-update-time
 * setters then pass their values on to that same header.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrCustomFrameLayout extends PtrFrameLayout {

    public PtrCustomDefaultHeader header;

    public PtrCustomFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrCustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    /**
     * Called from every constructor. Being final keeps a subclass from overriding a method that
     * runs before its own fields are set up.
     */
    public final void initHeader () {
        header = new PtrCustomDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public PtrCustomDefaultHeader getHeader() {
        return header;
    }

    public void setLastUpdateTimeKey(String key) {
        // header is a public field that outside code can reassign, so the value is only passed on
        // while a header is present.
        if (header != null) {
            header.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (header != null) {
            header.setLastUpdateTimeRelateObject(object);
        }
    }

}
