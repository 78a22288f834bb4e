/*
 * Lists categories in a drag-sort list whose behaviour depends on the "EditMode" argument. Mode 1
 * sets a title and a drop listener, mode 2 sets a title and handles row clicks, and any other mode
 * adds neither. A footer button adds categories. Items are read through DateCardUtils with the
 * host activity's Realm and reloaded on cache-invalidation events received between onStart and
 * onStop. Each visibility change puts the adapter's selected id into an OK result for the host
 * activity.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.VisibleBaseFragment;
import com.calvotro.daysmatter.CategoryAddClickListener;
import com.calvotro.daysmatter.CategoryDragListener;
import com.calvotro.daysmatter.CategoryItemClickListener;
import com.calvotro.daysmatter.DateCardUtils;
import org.greenrobot.eventbus.EventBus;
import com.calvotro.daysmatter.R;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.daysmatter.CategoryAdapter;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class CategoryFragment extends VisibleBaseFragment {

	public String selectedId;
	/**
	 * Read from the arguments in onCreate; it is 0 when absent, which takes the default branch in
	 * setupList.
	 */
	public int editMode;

	public CategoryAdapter adapter;
	public List<CategoryItem> categories;

	public Button addButton;
	public LinearLayout footerView;

	@BindView(R.id.category_db_list)
	public DragSortListView mDynamicListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments, editMode stays 0 and selectedId stays null.
		Bundle data = getArguments();
		if (data != null) {
			editMode = data.getInt("EditMode");
			selectedId = data.getString("SelectedId");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(2131558538, container, false);
		ButterKnife.bind(this, view);

		setupList(inflater);

		return view;
	}

	public final void loadCategories() {
		// Skips loading when detached, because the item query and adapter need the activity.
		if (getActivity() == null) {
			return;
		}

		categories = DateCardUtils.getCategoryItems(
				getActivity(),
				getHostActivity().realm,
				true);
		adapter.items = categories;
		adapter.notifyDataSetChanged();
	}

	public final void setupList(LayoutInflater inflater) {

		// Modes 1 and 2 cast the host to EditActivity, so they require that host.
		switch (editMode) {
			case 1:
				// Manage categories
				((EditActivity)getActivity()).getSupportActionBar().setTitle(getString(2131886401));
				// Only mode 1 sets a drop listener; it receives this fragment.
				DragSortListView.DropListener onDrop = new CategoryDragListener(this);
				mDynamicListView.setDropListener(onDrop);
				break;
			case 2:
				// Choose category
				((EditActivity)getActivity()).getSupportActionBar().setTitle(getString(2131886558));
				mDynamicListView.setOnItemClickListener(
						new CategoryItemClickListener(this));
				break;
			default:
				break;
		}

		// Inflated without a parent because the list takes it as a footer below.
		footerView = (LinearLayout) inflater.inflate(2131558571, null);
		addButton = (Button) footerView.findViewById(R.id.add_category_button);

		ViewHelper.setOnClickListenerWithoutDuplicate(
				addButton, new CategoryAddClickListener(this));
		// Added before setAdapter, which older ListView versions require for footers.
		mDynamicListView.addFooterView(footerView);

		// The adapter receives editMode and the initial selectedId; its own selectedId is what
		// returnResult reports.
		adapter = new CategoryAdapter(
				getActivity(),
				getHostActivity().realm,
				editMode,
				selectedId,
				null);
		mDynamicListView.setAdapter(adapter);
		// Fills the new adapter at once instead of waiting for an invalidation event.
		loadCategories();
	}

	public final void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("ResultCategoryId", adapter.selectedId);
		// The intent is built even when detached, but the result is set only while attached to an
		// activity.
		if (isAdded() && getActivity() != null) {
			getActivity().setResult(Activity.RESULT_OK, intent);
		}
	}

	@Override
	public void onVisibilityChanged() {
		returnResult();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusMessageInvalidateCache message) {
		if (getActivity() != null) {
			loadCategories();
		}
	}
}
