/*
 * At construction it registers a KeyboardLayoutListener, given this watcher, as a global layout
 * listener on the activity's decor view. KeyboardListener declares shown and hidden callbacks that
 * take a height. detach unregisters the layout listener and clears listener.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityWatcher {
    public final View decorView;
    public int keyboardHeight;
    public KeyboardListener listener;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public interface KeyboardListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }

    public KeyboardVisibilityWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        layoutListener = new KeyboardLayoutListener(this);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void detach() {
        if (decorView != null && layoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        listener = null;
    }
}
