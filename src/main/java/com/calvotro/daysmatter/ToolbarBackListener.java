package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's navigation (back) arrow: goes back from the given screen, whatever view was clicked.
 */
public final class ToolbarBackListener implements View.OnClickListener {
    public final Activity activity;

    public ToolbarBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
