package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;

import com.calvotro.daysmatter.BaseActivity;

/**
 * The location picker the share screen opens (request code 1). It starts from the location passed
 * as ARG_CURRENT_LOCATION; the picked one goes back as the "location" extra of the result.
 */
public class LocationActivity extends BaseActivity {
    /** The location shown as the current one. */
    public String locationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationName = getIntent().getStringExtra("ARG_CURRENT_LOCATION");
    }
}
