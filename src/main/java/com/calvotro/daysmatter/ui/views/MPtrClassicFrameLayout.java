package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.calvotro.daysmatter.PullRefreshFrameLayout;

/**
 * The signed-in user's pull-to-refresh frame (UserSignedFragment): the refresh frame with its
 * status (3 refreshing), the least time a refresh shows, when it began, the step that ends it, and
 * a listener told how far the content is pulled.
 */
public class MPtrClassicFrameLayout extends PullRefreshFrameLayout {
    public interface OffsetListener {
        void onOffset(int offset);
    }

    public int mStatus = 1;
    public long mHoldTime = 500;
    public long mLoadingStartTime;
    public final Runnable autoRefreshRunnable = this::refreshComplete;
    public OffsetListener offsetListener;

    public MPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffsetListener(OffsetListener listener) {
        offsetListener = listener;
    }

    @Override
    public void refresh() {
        mStatus = 3;
        mLoadingStartTime = System.currentTimeMillis();
        super.refresh();
    }

    public void refreshComplete() {
        mStatus = 1;
        OooO0Oo();
        if (offsetListener != null) {
            offsetListener.onOffset(0);
        }
    }
}
