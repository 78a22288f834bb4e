/*
 * Lists the date cards in the trash and offers revert, delete-all, cancel and select-all actions
 * in a footer. One TrashClickListener serves all four footer texts. The adapter gets the
 * activity's realm plus TrashActionListener and TrashReloadAction, and list taps go to
 * TrashItemClickListener; each of these is built with this activity. When the trash is empty, the
 * footer is hidden and the empty-state stub is inflated instead.
 */
package com.calvotro.daysmatter.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.EntryAdapter;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.SwipeBackActivity;
import com.calvotro.daysmatter.TrashActionListener;
import com.calvotro.daysmatter.TrashClickListener;
import com.calvotro.daysmatter.TrashItemClickListener;
import com.calvotro.daysmatter.TrashReloadAction;
import com.calvotro.daysmatter.models.SelectableDateCardItem;

import java.util.List;

public class TrashActivity extends SwipeBackActivity {

	public static final int DEFAULT_FLAG = 0;

	@BindView(R.id.list_trash)
	public ListView mListTrash;

	@BindView(R.id.footer)
	public View mFooter;
	@BindView(R.id.text_revert)
	public TextView mTextRevert;
	@BindView(R.id.text_delete_all)
	public TextView mTextDeleteAll;
	@BindView(R.id.text_cancel)
	public TextView mTextCancel;
	@BindView(R.id.text_select_all)
	public TextView mTextSelectAll;
	@BindView(R.id.stub_empty)
	public ViewStub mStubEmpty;

	public boolean isSelectMode = false;
	public List<SelectableDateCardItem> trashItems;
	public EntryAdapter adapter;
	public View.OnClickListener clickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trash);
		// Every bound view field is null until this call, so it must come before setupToolbar and
		// before any field is used below.
		ButterKnife.bind(this, getWindow().getDecorView());
		setupToolbar();

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.trash);
		}
		// The realm here comes from the base class. It is also handed to the adapter, so the list
		// and the adapter work on the same instance.
		trashItems = DateCardUtils.getTrashedDateCards(this, realm);
		adapter = new EntryAdapter(this, trashItems);
		adapter.realm = realm;
		adapter.actionListener = new TrashActionListener(this);
		adapter.reloadAction = new TrashReloadAction(this);
		mListTrash.setAdapter(adapter);
		mListTrash.setOnItemClickListener(new TrashItemClickListener(this));

		clickListener = new TrashClickListener(this);
		// All four texts register the same listener, so it can tell them apart only by the view it
		// is given.
		ViewHelper.setOnClickListenerWithoutDuplicate(mTextRevert, clickListener);
		ViewHelper.setOnClickListenerWithoutDuplicate(mTextDeleteAll, clickListener);
		ViewHelper.setOnClickListenerWithoutDuplicate(mTextCancel, clickListener);
		ViewHelper.setOnClickListenerWithoutDuplicate(mTextSelectAll, clickListener);

		// A null list and an empty list are treated alike. A ViewStub can be inflated only once,
		// and this runs once per onCreate.
		if (trashItems == null || trashItems.size() == 0) {
			mFooter.setVisibility(View.GONE);
			if (mStubEmpty != null) {
				mStubEmpty.inflate();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Home finishes the screen, but the call still falls through to the superclass, whose
		// return value is passed back.
		if (itemId == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
