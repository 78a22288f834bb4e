package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.ImportConfirmClickListener;
import com.calvotro.daysmatter.ImportDataRunnable;
import com.calvotro.daysmatter.ImportDeselectClickListener;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.SelectableDateAdapter;
import com.calvotro.daysmatter.SwipeBackActivity;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.SelectableDateCardItem;

import java.util.List;

/**
 * Imports events into one category: lists the events, lets the user pick some and moves the picked
 * ones into the category given by ARG_CATEGORY_ID.
 */
public class ImportActivity extends SwipeBackActivity {

    /** The category the events are imported into; may be null. */
    public String categoryId;
    public int buildInCategoryId;
    /** Shared with the adapter; null until ImportDataRunnable has loaded it. */
    public List<SelectableDateCardItem> items;
    public SelectableDateAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.import_events);
        }

        categoryId = getIntent().getStringExtra("ARG_CATEGORY_ID");
        // Built-in categories keep their built-in id on the imported events; user categories have 0.
        RealmDateCateModel category = categoryId == null ? null : RealmDateCateModel.getModelById(realm, categoryId);
        if (category != null) {
            buildInCategoryId = category.getBuildInCateId();
        }

        adapter = new SelectableDateAdapter(this, items);
        adapter.selectable = true;
        ListView listView = (ListView) findViewById(R.id.list_load);
        listView.setAdapter(adapter);
        ViewHelper.setOnClickListenerWithoutDuplicate(findViewById(R.id.text_import), new ImportConfirmClickListener(this));
        ViewHelper.setOnClickListenerWithoutDuplicate(findViewById(R.id.text_cancel), new ImportDeselectClickListener(this));

        // The events are read off the main thread; ImportListUpdater hands them to the list.
        CSThreadpoolExecutorHelper.getInstance().execute(new ImportDataRunnable(this));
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
