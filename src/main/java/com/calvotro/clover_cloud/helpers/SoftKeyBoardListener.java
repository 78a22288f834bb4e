/*
 * Detects the soft keyboard appearing and disappearing by comparing the visible height of the
 * window on each global layout pass of the decor view. The constructor registers the layout
 * listener at once. The setListener factory builds an instance and attaches the callback, and
 * clear unregisters the layout listener and drops the callback.
 */
package com.calvotro.clover_cloud.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyBoardListener {
    public final View decorView;
    /**
     * Baseline height; 0 means no layout pass has been measured yet.
     */
    public int previousHeight;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public OnSoftKeyBoardChangeListener changeListener;

    public SoftKeyBoardListener(final Activity activity) {
        decorView = activity.getWindow().getDecorView();

        this.globalLayoutListener = () -> {
            // 获取当前界面可视部分
            Rect visibleRect = new Rect();
            decorView.getWindowVisibleDisplayFrame(visibleRect);
            // 获取可视部分的高度
            int visibleHeight = visibleRect.height();
            FrameLayout rootContent = (FrameLayout) activity.findViewById(android.R.id.content);
            // The first pass only records the baseline and reports nothing.
            if (previousHeight == 0) {
                previousHeight = visibleHeight;
                return;
            }

            if (previousHeight == visibleHeight) {
                return;
            }
            // 计算前后两次高度的差值
            final int heightDiff = previousHeight - visibleHeight;

            // The baseline moves only when the change exceeds 200 in either direction. From a
            // baseline of 1800, a visible height of 1000 gives 800 and calls keyBoardShow(800);
            // going back to 1800 gives -800 and calls keyBoardHide(-800). A change of 150 is
            // ignored and the baseline stays at its old value.
            if (heightDiff > 200) {
                if (changeListener != null) {
                    changeListener.keyBoardShow(heightDiff);
                }
                previousHeight = visibleHeight;
            } else if (heightDiff < -200) {
                if (changeListener != null) {
                    changeListener.keyBoardHide(heightDiff);
                }
                previousHeight = visibleHeight;
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }

    public static SoftKeyBoardListener setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener softKeyBoardChangeLitener = new SoftKeyBoardListener(activity);
        softKeyBoardChangeLitener.setChangeListener(onSoftKeyBoardChangeListener);
        return softKeyBoardChangeLitener;
    }

    /**
     * Call this when the activity goes away; otherwise the layout listener stays registered on the
     * decor view.
     */
    public void clear() {
        removeGlobalLayoutListener();
        this.changeListener = null;
    }

    public void removeGlobalLayoutListener() {
        if (decorView != null && globalLayoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    public final void setChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
