/* Stand-in for the pull-to-refresh library's default refresh handler (see PtrFrameLayout). */
package com.calvotro.daysmatter;

public abstract class PtrDefaultHandler {
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
