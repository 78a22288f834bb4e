/*
 * Hosts EditBackgroundFragment for an event's background image: onCreate passes the "ImagePath"
 * and "EventId" extras as fragment arguments, makes the toolbar transparent, and adds the fragment
 * only on first creation; Home finishes the activity.
 */
package com.calvotro.daysmatter.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;
import com.calvotro.daysmatter.ui.fragment.BaseFragment;
import com.calvotro.daysmatter.SwipeBackActivity;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.fragment.EditBackgroundFragment;

/**
 * EditBackgroundActivity
 */
public class EditBackgroundActivity extends SwipeBackActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_background, menu);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_background);
        setupToolbar();
        // Must run after setupToolbar, which provides the toolbar field.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        String imagePath = getIntent().getStringExtra("ImagePath");
        String eventId = getIntent().getStringExtra("EventId");

        // The extras are read before this check but used only on first creation; a restored
        // fragment keeps the arguments it was given before.
        if (savedInstanceState != null) {
            return;
        }
        BaseFragment fragment = new EditBackgroundFragment();
        Bundle args = new Bundle();
        // The fragment receives the image path and the event id under these generic keys, so both
        // sides must use the same names.
        args.putString("param1", imagePath);
        args.putString("param2", eventId);
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
