/*
 * Hosts one DateCalculateFragment in R.id.layout_content under the toolbar set up by the base
 * class, and reuses any fragment the fragment manager already holds so that a recreated activity
 * does not add a second copy.
 */
package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.calvotro.daysmatter.BaseActivity;
import com.calvotro.daysmatter.ui.fragment.BaseFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class DateCalculateActivity extends BaseActivity {

    public static final int DEFAULT_INTENT_FROM = 0;

    public BaseFragment fragment;

    public static void start(android.content.Context context) {
        context.startActivity(new android.content.Intent(context, DateCalculateActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datecalculate);
        setupToolbar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The lookup comes first because the fragment manager puts back the fragment it held
        // before a recreation, and adding a new one without checking would stack two fragments in
        // the same container.
        this.fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.layout_content);
        if (this.fragment == null) {
            this.fragment = new DateCalculateFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.layout_content, this.fragment, null);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The edit item is consumed here with no action, so it never reaches the superclass
        // handler.
        if (id == R.id.menu_edit) {
            return true;
        }
        // An item with this id closes the screen and then still falls through to the superclass
        // handler.
        if (id == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
