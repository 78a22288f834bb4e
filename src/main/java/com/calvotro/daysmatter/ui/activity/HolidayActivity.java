package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.SwipeBackActivity;

/**
 * The holidays screen, opened from the bottom row of the category page.
 */
public class HolidayActivity extends SwipeBackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
        setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.holiday_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
