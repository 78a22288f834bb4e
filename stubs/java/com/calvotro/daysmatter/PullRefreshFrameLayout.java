/* Stand-in for the pull-to-refresh library's classic frame (see PtrFrameLayout), base of CSPtrClassicFrameLayout. */
package com.calvotro.daysmatter;

import android.content.Context;
import android.util.AttributeSet;

public class PullRefreshFrameLayout extends PtrFrameLayout {
    public PullRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
