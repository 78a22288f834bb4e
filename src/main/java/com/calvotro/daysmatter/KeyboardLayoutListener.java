package com.calvotro.daysmatter;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardVisibilityWatcher owner;

    @Override
    public final void onGlobalLayout() {
        KeyboardVisibilityWatcher watcher = owner;
        Rect rect = new Rect();
        watcher.decorView.getWindowVisibleDisplayFrame(rect);
        int currentHeight = rect.height();
        int oldHeight = watcher.keyboardHeight;
        // 0 means there is no baseline yet, so the first layout only records the visible height.
        if (oldHeight == 0) {
            watcher.keyboardHeight = currentHeight;
        } else if (oldHeight != currentHeight) {
            // Only height changes of more than 200px are treated as the keyboard toggling
            int deltaHeight = oldHeight - currentHeight;
            // Delta is old minus current height. Shrinking by more than 200px calls
            // onKeyboardShown with a positive value, and growing calls onKeyboardHidden with a
            // negative one.
            if (deltaHeight > 200) {
                KeyboardVisibilityWatcher.KeyboardListener keyboardListener = watcher.listener;
                keyboardListener.onKeyboardShown(deltaHeight);
            } else if (deltaHeight < -200) {
                KeyboardVisibilityWatcher.KeyboardListener keyboardListener2 = watcher.listener;
                if (keyboardListener2 != null) {
                    keyboardListener2.onKeyboardHidden(deltaHeight);
                }
            } else {
                // Small changes keep the old baseline, so several of them can add up past 200px.
                return;
            }
            watcher.keyboardHeight = currentHeight;
        }
    }

    public KeyboardLayoutListener(KeyboardVisibilityWatcher receiver) {
        this.owner = receiver;
    }

}
