package com.calvotro.daysmatter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of screens that set their own toolbar (mToolbar) as the navigation bar, and may turn the
 * swipe-back gesture off while an overlay shows (VideoExportActivity).
 */
public abstract class CSNavigationBarActivity extends AppCompatActivity {
    public Toolbar mToolbar;
    public boolean swipeBackEnabled = true;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
    }
}
