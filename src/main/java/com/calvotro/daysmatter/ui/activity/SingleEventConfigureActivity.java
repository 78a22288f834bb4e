/*
 * Configures a single-event app widget. It reads the widget id from the launching intent, lists
 * every saved date card in "StyleSelect" mode, and leaves the pick to
 * SingleEventItemClickListener, which receives this activity. The result is preset to cancelled
 * before anything is shown, so finishing by back or home reports a cancellation unless a later
 * setResult replaces it.
 */
package com.calvotro.daysmatter.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.daysmatter.BaseActivity2;
import com.calvotro.daysmatter.SingleEventItemClickListener;
import com.calvotro.daysmatter.DateCardAdapter;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DateCardItem;

import java.util.List;

public class SingleEventConfigureActivity extends BaseActivity2 {
	@BindView(R.id.list_item)
	public ListView mItemList;

	public DateCardUtils repository;
	public List<DateCardItem> items;
	public DateCardAdapter adapter;

	public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	public String styleKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_event_configure);
		setupToolbar();
		// Binding must follow setContentView, because mItemList is looked up in the decor view
		// that the layout has just filled.
		ButterKnife.bind(this, getWindow().getDecorView());

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Without the id extra, the field keeps INVALID_APPWIDGET_ID.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// 通知 widget 的 update 操作失败。
		setResult(RESULT_CANCELED, null);

		repository = new DateCardUtils(this);

		items = DateCardUtils.loadAllDateCards(repository.appContext);
		adapter = new DateCardAdapter(this, this.items, "StyleSelect");
		mItemList.setAdapter(adapter);

		mItemList.setOnItemClickListener(new SingleEventItemClickListener(this));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Returns true without inflating anything, so the options menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
