package com.calvotro.daysmatter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's screens: an AppCompat activity whose layout may hold a Toolbar with id
 * R.id.toolbar. BaseActivity2 adds the screen's Realm; SwipeBackActivity the swipe-back gesture.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The layout's toolbar, or null when the layout has none. */
    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     * Call after setContentView: the toolbar becomes the action bar, with the up arrow shown.
     */
    public void setupToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar == null) {
            throw new IllegalStateException("Layout is required to include a Toolbar with id 'toolbar'");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
