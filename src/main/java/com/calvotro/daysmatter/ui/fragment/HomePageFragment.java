/*
 * Shows one category's date cards as a list or a grid inside a drag-to-add container, plus a large
 * top card with one event's day count, title and date range. Lifecycle callbacks, the menu toggle
 * and two EventBus subscriptions all lead to loadDatas, which asks the repository for the cards
 * and, in its callback, swaps the adapter's list and refreshes the top card, empty hint and
 * toolbar title. Shared state is listStyle ("StyleList" or "StyleGrid", stored in default shared
 * preferences), categoryId and loadedCategoryId. onAttach must run before onCreateView, because
 * bindViews reads the preferences, and bindViews creates the adapter and view references the other
 * view methods use.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_cloud.presenter.CSCloudPresenter;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.data.DateCardItemRepository;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.adapter.DateCardSmallListAdapter;
import com.calvotro.daysmatter.ui.views.DragToAddLayout;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.DateTextFormatter;
import com.calvotro.daysmatter.AppPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.realm.Realm;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseFragment {
	/**
	 * Static, so the last computed title is shared by every instance of this class.
	 */
	public static String toolbarTitle;
	public TextView daysText;
	public TextView titleText;
	public TextView dueDateText;
	public TextView daysUnitText;
	public View emptyView;
	public View listStyleViewA;
	public View listStyleViewB;
	public View listStyleViewC;
	public GridView gridView;
	public ListView listView;
	public DragToAddLayout dragToAddLayout;
	public List<DateCardItem> dateCards;
	public DateCardSmallListAdapter adapter;
	public SharedPreferences preferences;
	public Button addButton;
	public View footerView;
	/**
	 * listStyle is "StyleList" or "StyleGrid"; categoryId is the category being shown;
	 * loadedCategoryId is the repository id of the last result applied.
	 */
	public String listStyle, categoryId, loadedCategoryId;
	public DatePresenter datePresenter;
	/**
	 * Set in onAttach and cleared in onDetach; changeListStyle and updateToolbarTitle check it for
	 * null.
	 */
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so events are delivered for the fragment's whole
		// created life, not just while its view exists.
		EventBus.getDefault().register(this);
		datePresenter = new DatePresenter(getActivity());
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentHomeContent = inflater.inflate(R.layout.fragment_home_content, container,false);

		bindViews(fragmentHomeContent);

		// Needed for onCreateOptionsMenu to add the list-style toggle.
		setHasOptionsMenu(true);
		return fragmentHomeContent;
	}


	public final void bindViews(View fragmentHomeContent) {

		daysText = (TextView) fragmentHomeContent.findViewById(R.id.tv_days);
		titleText = (TextView) fragmentHomeContent.findViewById(R.id.tv_title);
		dueDateText = (TextView) fragmentHomeContent.findViewById(R.id.tv_duedate);
		daysUnitText = (TextView) fragmentHomeContent.findViewById(R.id.tv_days_unit);
		emptyView = fragmentHomeContent.findViewById(R.id.ll_empty_hint);
		listStyleViewB = fragmentHomeContent.findViewById(R.id.ll_mask_day_card);
		listStyleViewC = fragmentHomeContent.findViewById(R.id.ll_top_card);
		listStyleViewA = fragmentHomeContent.findViewById(R.id.rl_head_card);
		addButton = (Button) fragmentHomeContent.findViewById(R.id.btn_add_now);
		listView = (ListView) fragmentHomeContent.findViewById(R.id.lv_card_list);
		gridView = (GridView) fragmentHomeContent.findViewById(R.id.gv_card_grid);
		dragToAddLayout = (DragToAddLayout) fragmentHomeContent.findViewById(R.id.dragToAddLayout);
		// Starts empty; loadDatas's callback later replaces this reference with the repository's
		// list.
		dateCards = new ArrayList<>();

		//加一个headerview
		View headerView = new View(fragmentHomeContent.getContext());
		// This 6dp blank header takes list position 0, which is why item clicks in list style
		// subtract one.
		headerView.setMinimumHeight(ViewHelper.dp2px(6));
		listView.addHeaderView(headerView);

		// Runs before applyListStyle attaches the adapter, so the header and footer are already in
		// place.
		updateFooter();
		// One adapter serves both the list and the grid; whichever view is active gets this same
		// instance.
		adapter = new DateCardSmallListAdapter(getActivity(), dateCards);

		listView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemClickListener(itemClickListener);

		// Falls back to "StyleList" when no style has been saved.
		listStyle = preferences.getString(getActivity().getString(R.string.key_list_style), "StyleList");
		applyListStyle();

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(getActivity(), EditActivity.class);
				// categoryId is read when the button is clicked, so it reflects the category set
				// below or later by setCurrentCategoryId.
				intent.putExtra("CategoryId", categoryId);
				startActivity(intent);
			}
		});
		// 第一次进入程序时默认就是全部卡片
		categoryId = "CATEGORY_LOCAL_ID_HOME";

		dragToAddLayout.setOnDragListener(new DragToAddLayout.OnDragListener() {
			@Override
			public void onDragChecked() {
				// A zero-delay post starts the editor on a later pass of the main loop, after the
				// drag callback has returned.
				dragToAddLayout.postDelayed(() -> EditActivity.startEditEventInCategory(getContext(), categoryId, true), 0);
			}

			@Override
			public void onStartDrag(boolean isActive) {

			}
		});
	}



	/**
	 * 更新顶部卡片显示
	 */
	public final void refreshTopCard() {
		if (!isAdded()){
			return;
		}
		// Reset on each call because the empty branch below hides it.
		daysUnitText.setVisibility(View.VISIBLE);

		DateCardItem mostRecentCard = DatePresenter.getTopDateCard();

		boolean forceRefresh = preferences.getBoolean(
				getActivity().getString(R.string.key_header_force_refresh),true);

		// Example: no top card and three loaded cards, with the preference unset (default true),
		// shows the first loaded card; with the preference false, the card is blanked and the unit
		// hidden.
		if (mostRecentCard != null) {
			showCard(mostRecentCard);
		} else if (dateCards != null && dateCards.size() > 0 && forceRefresh) {
			showCard(dateCards.get(0));
		} else {
			showCard(null);
			daysUnitText.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 显示某个匹配的card
	 *
	 * @param dateCardItem 要显示的card
	 */
	public final void showCard(DateCardItem dateCardItem) {
		// A null card clears the three texts but leaves daysUnitText untouched; refreshTopCard
		// hides it separately.
		if (dateCardItem == null) {
			daysText.setText("");
			titleText.setText("");
			dueDateText.setText("");
		} else {
			daysText.setText(String.valueOf(dateCardItem.getDays()));
			daysUnitText.setText(DateTextFormatter.getDayUnit(dateCardItem.getDays()));
			titleText.setText(DateTextFormatter.formatCardTitle(dateCardItem, getActivity()));
			// Shows the repeat-adjusted due date, computed from the stored date, repeat type,
			// interval and lunar flag.
			Calendar dueDate = datePresenter.getRepeatedDueDate(dateCardItem.getDueDate(),
					dateCardItem.getRepeatType(), dateCardItem.getRepeatInterval(), dateCardItem.isLunarCalendar());
			// With no end date on the card, the range is formatted against the current time.
			Calendar endDate = Calendar.getInstance();
			if (dateCardItem.getEndDate() != null){
				endDate.setTime(dateCardItem.getEndDate());
			}
			dueDateText.setVisibility(DateTextFormatter.showsEventDate(getActivity()) ? View.VISIBLE : View.GONE);
			dueDateText.setText(DateTextFormatter.formatDateRange(dueDate, endDate,
					dateCardItem.getIsOutOfDate(), dateCardItem.getIsOutOfEndDate(),
					dateCardItem.isLunarCalendar(), getActivity()));

		}
	}



	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_home, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The launcher's list/grid switch.
		if (item.getItemId() == R.id.action_list_style) {
			changeListStyle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void changeListStyle() {
		if (!isAdded()){
			return;
		}
		// Rebuilds listStyle from the stored value if it is unset, re-fetching preferences from
		// the held activity when needed.
		if (listStyle == null) {
			if (preferences == null) {
				if (activity != null) {
					preferences = PreferenceManager.getDefaultSharedPreferences(activity);
				}
			}
			listStyle = preferences.getString(getActivity().getString(R.string.key_list_style), "StyleList");
		}

		loadDatas(categoryId);
		// Toggles between the two styles; any other value is left as it is and re-applied.
		switch (listStyle) {
			case "StyleList":
				listStyle = "StyleGrid";
				break;
			case "StyleGrid":
				listStyle = "StyleList";
				break;
		}
		applyListStyle();
		adapter.notifyDataSetChanged();
		// The saved choice is what bindViews reads the next time the view is created.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(getString(R.string.key_list_style), listStyle);
		editor.apply();
	}

	public final void applyListStyle() {
		// Only the active view stays a child of dragToAddLayout: the other is removed, the active
		// one is re-added if detached and becomes the drag view. List style shows the head-card
		// views, grid style hides them.
		switch (listStyle) {
			case "StyleList":
				listStyleViewA.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				listStyleViewB.setVisibility(View.VISIBLE);
				listStyleViewC.setVisibility(View.VISIBLE);

				listView.removeAllViewsInLayout();
				// Each view gets the adapter only the first time its style is shown.
				if (listView.getAdapter() == null) {
					listView.setAdapter(adapter);
				}
				dragToAddLayout.removeView(gridView);
				if (listView.getParent() == null) {
					dragToAddLayout.addView(listView);
				}
				dragToAddLayout.setDragView(listView);

				break;
			case "StyleGrid":
				listStyleViewA.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				listStyleViewB.setVisibility(View.GONE);
				listStyleViewC.setVisibility(View.GONE);

				gridView.setVisibility(View.VISIBLE);
				gridView.removeAllViewsInLayout();
				if (gridView.getAdapter() == null) {
					gridView.setAdapter(adapter);
				}
				dragToAddLayout.removeView(listView);
				if (gridView.getParent() == null) {
					dragToAddLayout.addView(gridView);
				}
				dragToAddLayout.setDragView(gridView);

				break;
		}
		adapter.notifyDataSetChanged();
	}


	public String getCurrentCategoryId() {
		return categoryId;
	}

	public void setCurrentCategoryId(String categoryId) {
		this.categoryId = categoryId;

		// 获取选中项目状态更新刷新框内的列表数据
		loadDatas(categoryId);

		// 更新toolbar显示的标题
		updateToolbarTitle();

	}

	public final void updateToolbarTitle() {
		if (getActivity() == null) {
			return;
		}
		String categoryName = DatePresenter.getCategoryNameById(getActivity(),(Realm) getBaseActivity().realm, categoryId);
		// A null or empty category name falls back to the "all days" string.
		if (categoryName == null || categoryName.equals("")) {
			toolbarTitle = getResources().getString(R.string.all_days);
		} else {
			toolbarTitle = DatePresenter.getToolbarTitleByCateName(getContext(), categoryName);
		}

		// The static title is still updated while detached, but it reaches the action bar only
		// while the fragment is attached.
		if (isAdded() && activity != null) {
			if (((AppCompatActivity) activity).getSupportActionBar() != null) {
				((AppCompatActivity) activity).getSupportActionBar().setTitle(toolbarTitle);
			}
		}
	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Disabling the view for 500 ms stops a quick double tap from opening DetailActivity
			// twice.
			adapterView.setEnabled(false);
			adapterView.postDelayed(new Runnable() {
				@Override
				public void run() {
					adapterView.setEnabled(true);
				}
			}, 500);

			switch (listStyle) {
				case "StyleList":
					// The header sits at position 0 and is clamped to 1, so tapping it opens the
					// first card. Example: header 0 becomes index 0, row 3 becomes index 2, and
					// the footer's index equals the list size, so it returns.
					if (position < 1) {
						position = 1;
					}
					// Headview increase.
					position -= 1;
					if (position >= dateCards.size()) {
						return;
					}
					break;
				// The grid has no header, so its position is already the list index.
				case "StyleGrid":

					break;
			}
			// DetailActivity receives the whole list and the starting index.
			DetailActivity.startWithDateCards(getActivity(), (ArrayList) dateCards, position);
		}
	};


	public final void updateFooter() {
		CSUserEntity currentUser = CSCloudPresenter.getSignedInUser(getContext());
		// Tag 0 marks the 8dp spacer, used when no user is signed in or the app has never synced;
		// tag 1 marks the last-sync text. When the state flips, the old footer is removed from the
		// list and a new one is built.
		if (currentUser == null || AppPrefs.lastSyncTime == 0) {
			if (footerView == null) {
				footerView = new View(getContext());
				footerView.setTag(0);
				footerView.setMinimumHeight(ViewHelper.dp2px(8));
			} else {
				if (footerView.getTag().equals(1)) {
					listView.removeFooterView(footerView);
					footerView = new View(getContext());
					footerView.setTag(0);
					footerView.setMinimumHeight(ViewHelper.dp2px(8));
				}
			}

		} else {
			if (footerView == null) {
				footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_last_sync_text, null);
				footerView.setTag(1);
			} else {
				if (footerView.getTag().equals(0)) {
					listView.removeFooterView(footerView);
					footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_last_sync_text, null);
					footerView.setTag(1);
				}
			}
			TextView footerText = (TextView) footerView.findViewById(R.id.tv_last_sync_text);
			Calendar lastSyncTime = Calendar.getInstance();
			lastSyncTime.setTimeInMillis(AppPrefs.lastSyncTime);
			// The sync-time text is rewritten on every call, even when the footer view is reused.
			footerText.setText(getString(R.string.last_sync_time)
					+ AppHelper.formatDate(getContext(), lastSyncTime, 6, false));
		}
		// Adds the footer only when the list has none, which also attaches a newly swapped-in
		// footer; the header is not counted here.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}

	}

	public final void updateEmptyView() {
		// A missing adapter counts as empty, so the hint is shown.
		boolean emptyMode = adapter == null || adapter.isEmpty();

		if (emptyMode) {
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusMessageLocalRefresh event) {
		// Notices that say no data changed skip the reload but still update the footer, because
		// the sync state may have changed.
		if (!event.isNoDataChanged() && categoryId != null) {
			loadDatas(categoryId);
			updateToolbarTitle();
		}
		updateFooter();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusMessageInvalidateCache event) {
		// Reloads only while on screen; otherwise the loadDatas in onResume catches up.
		if (isVisibleToUser() && categoryId != null) {
			loadDatas(categoryId);
		}
	}

	public final void loadDatas(String categoryId) {
		// Returns without doing anything when the fragment is detached or no category is set.
		if (!isAdded()) {
			return;
		}
		if (categoryId == null) {
			return;
		}
		DateCardItemRepository.getInstance(this.getContext()).getDatas(categoryId, new DateCardItemRepository.LoadDatasCallback() {
			@Override
			public void onDatasLoaded(List<DateCardItem> dateCardItemList, String loadedId) {

				// The callback can arrive after the fragment has detached, when getActivity
				// returns null.
				if (getActivity() == null) {
					return;
				}

				// loadedId is the repository's cache id, renewed by every fresh query: a result with
				// the id already shown is ignored while cards are present. A new id, or an empty
				// current list, is always applied.
				if (loadedCategoryId == null) {
					loadedCategoryId = loadedId;
				} else if (loadedCategoryId.equals(loadedId) && dateCards != null && dateCards.size() > 0) {
					return;
				}
				loadedCategoryId = loadedId;

				// The adapter is handed the same list reference that the fields and item clicks
				// use.
				HomePageFragment.this.dateCards = dateCardItemList;
				adapter.setDateList(dateCards);
				adapter.notifyDataSetChanged();
				// Runs after the list is replaced, because refreshTopCard's fallback reads
				// dateCards.
				refreshTopCard();
				updateEmptyView();
				updateToolbarTitle();
			}

			@Override
			public void onDataNotAvailable() {
				if (getActivity() == null) {
					return;
				}
				// setCurrentCategoryId switches to the built-in category and calls loadDatas again
				// for it.
				dateCards = datePresenter.getNormalDateCards();
				setCurrentCategoryId(DatePresenter.getCategoryIdByBuildInId((Realm) getBaseActivity().realm, 1));
				refreshTopCard();
				updateEmptyView();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads each time the fragment resumes; loadDatas's id check drops results it has
		// already shown.
		loadDatas(categoryId);
	}


	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so later callbacks see null instead of a detached activity.
		activity = null;
	}
}
