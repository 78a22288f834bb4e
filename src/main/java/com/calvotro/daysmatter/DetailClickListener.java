/*
 * A click listener that asks the held detail activity to launch the main screen and finish,
 * whichever view was clicked.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.DetailActivity;

public class DetailClickListener implements View.OnClickListener {
    public final DetailActivity activity;

    public DetailClickListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.launchMainAndFinish();
    }
}
