/*
 * Shows the alarm settings screen: onCreate sets the layout and toolbar and adds one
 * AlarmSettingDialogFragment to fragment_container, the menu is menu_edit_alarm, and Home closes
 * the activity.
 */
package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import com.calvotro.daysmatter.SwipeBackActivity;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.fragment.AlarmSettingDialogFragment;

public class EditAlarmActivity extends SwipeBackActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_alarm, menu);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_alarm);
        setupToolbar();
        // On recreation the fragment manager has already restored the fragment, so returning here
        // keeps a second copy from being added.
        if (savedInstanceState != null) {
            return;
        }
        AlarmSettingDialogFragment alarmSettingDialogFragment = new AlarmSettingDialogFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, alarmSettingDialogFragment, null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Settings is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        // Home finishes the activity and then still goes to super, because there is no return.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
