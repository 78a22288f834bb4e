/*
 * Wraps another click listener so a view cannot be tapped again at once: the delegate runs, the
 * view is disabled, and a delayed task enables it again.
 */
package com.calvotro.daysmatter;

import android.view.View;

public class DelayedClickListener implements View.OnClickListener {

    public final int delayMs;
    public final View.OnClickListener delegate;

    /**
     * 构造一个点击后在间隔内禁用View、防止重复点击的Listener
     * @param delegate 实际的onClick事件将会代理给该Listener的onClick事项。
     * @param delayMs 触发间隔，毫秒，不大于0时使用500
     */
    public DelayedClickListener(
            View.OnClickListener delegate,
            int delayMs
    ) {
        this.delegate = delegate;
        this.delayMs = delayMs;
    }

    @Override
    public void onClick(final View view) {
        delegate.onClick(view);
        view.setEnabled(false);
        // For example, a delayMs of 0 or -1 gives 500 ms, while 300 gives 300 ms.
        final int effectiveDelay = delayMs <= 0 ? 500 : delayMs;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, effectiveDelay);
    }
}
