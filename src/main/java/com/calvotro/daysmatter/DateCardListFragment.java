/*
 * Shows the date cards of one category as a list or a grid, with a summary of a top card above
 * them, an empty-state view, a sync-status footer and a milestone overlay that pops up at most
 * once per calendar day. onAttach stores the activity and default preferences, onCreate registers
 * with EventBus and builds cardLoader, and onCreateView binds the views, builds the shared adapter
 * and applies the saved view style; later steps read fields that earlier ones set. onResume and
 * the EventBus handlers call loadCards, whose repository callbacks replace cardItems and then
 * refresh the adapter, top card, empty view and toolbar title. The static helpers take the
 * fragment as a parameter, so the small listener and task classes can call them with the owner
 * they store.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotro.clover_app.views.CSMaxWidthFrameLayout;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.views.DragToAddLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日期卡片列表 Fragment。
 */
public class DateCardListFragment extends VisibleBaseFragment {

    /**
     * Static, so every instance shares it; updateTitle sets it to the category title or to the
     * "all" string, and it is pushed to the toolbar only when the main pager shows page 0.
     */
    public static String subtitle;

    /**
     * Set in onAttach and nulled in onDetach; updateTitle casts it to BaseActivity and
     * MainActivity, so it must be the main activity while attached.
     */
    public Activity activity;

    public GridView gridView;

    public ListView listView;

    /**
     * Either "StyleList" (the default when nothing is saved) or "StyleGrid"; any other value makes
     * applyViewStyle change no visibility and skips the header correction in itemClickListener.
     */
    public String viewStyle;

    /**
     * One adapter serves both the list and the grid, so switching style never rebuilds it.
     */
    public DateCardAdapter adapter;

    public TextView dayCountText;

    public TextView infoText;

    public TextView dateText;

    public TextView titleText;

    /**
     * May be null, and updateEmptyView then does nothing.
     */
    public View emptyView;

    public View gridContainer;

    public View listContainer;

    public View footerSpacer;

    /**
     * Its tag tells which footer is current: 0 means a plain 8dp spacer and 1 means the inflated
     * last-sync layout; updateFooter swaps one for the other when the sync state changes.
     */
    public View footerView;

    public Button addButton;

    public DragToAddLayout dragLayout;

    /**
     * Set in onAttach, so onCreateView and refreshTopCard can read it only after the fragment is
     * attached.
     */
    public SharedPreferences preferences;

    /**
     * Replaced by a new list on each load rather than filled in place; itemClickListener casts it
     * to ArrayList, so loaders must supply that type.
     */
    public List<DateCardItem> cardItems;

    /**
     * Built in onCreate; onDataNotAvailable reads its appContext to load all local cards.
     */
    public DateCardUtils cardLoader;

    /**
     * Hosts the milestone overlay; clearMilestoneCard hides and empties it.
     */
    public ViewGroup milestoneContainer;

    /**
     * Starts as the home category in onCreateView and is replaced by a built-in category id when
     * the repository has no data.
     */
    public String categoryId;

    /**
     * The category whose cards were last applied, so a repeat callback for the same category with
     * cards already shown can be skipped.
     */
    public String loadedCategory;

    /**
     * 让星星飞动的属性动画列表。
     */
    public List<Animator> animators = new ArrayList<>();

    /**
     * 刷新置顶日期卡片。
     *
     */
    public static void refreshTopCard(DateCardListFragment that) {
        // Leaves the header untouched while the fragment is not active.
        if (!that.isActive()) {
            return;
        }

        // Made visible first, because only the no-card branch below hides it again.
        that.titleText.setVisibility(View.VISIBLE);

        RealmInstance realm = RealmInstance.getDefaultInstance();
        // The model is turned into a DateCardItem before the Realm instance is closed on the next
        // line.
        DateCardItem topCard = DateCardUtils.toDateCardItem(RealmDateContentModel.getTopModel(realm));
        realm.close();

        String key = that.getActivityContext().getString(R.string.parameter_showing_nearest_due_date_if_no_top);
        // Defaults to true, so with nothing saved the nearest card is shown when nothing is
        // pinned.
        boolean showNearestIfNoPin = that.preferences.getBoolean(key, true);

        // Order of choice: the pinned card, then the first loaded card if the setting allows, then
        // nothing. For example, with no pinned card, three loaded cards and the setting on,
        // cardItems.get(0) is shown.
        if (topCard != null) {
            that.bindTopCard(topCard);
        } else {
            if (that.cardItems != null && that.cardItems.size() > 0 && showNearestIfNoPin) {
                that.bindTopCard(that.cardItems.get(0));
            } else {
                that.bindTopCard(null);
                // bindTopCard(null) clears only the count, info and date texts, so the day-unit
                // title is hidden here.
                that.titleText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 刷新空白视图。
     *
     */
    public static void updateEmptyView(DateCardListFragment that) {
        // A missing adapter counts as empty.
        boolean isEmpty = that.adapter == null || that.adapter.isEmpty();
        View emptyView = that.emptyView;
        if (isEmpty) {
            if (emptyView == null) {
                return;
            }
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyView == null) {
                return;
            }
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 清除纪念日条目。
     *
     */
    public static void clearMilestoneCard(DateCardListFragment that) {
        // Stops the star animations before their views are removed, so no animator keeps running
        // on a detached view.
        for (Animator animator : that.animators) {
            animator.cancel();
        }

        // A null transition makes TransitionManager use its default one, so hiding the container
        // is animated.
        TransitionManager.beginDelayedTransition(that.milestoneContainer, null);
        that.milestoneContainer.setVisibility(View.GONE);
        // Removes the overlay so the next popupMilestone starts with an empty container.
        that.milestoneContainer.removeAllViews();
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here (false); the fragment framework adds the returned root to the
        // container.
        View root = inflater.inflate(R.layout.fragment_date_card_list, container, false);
        dayCountText = root.findViewById(R.id.leftDay);
        infoText = root.findViewById(R.id.info);
        dateText = root.findViewById(R.id.date);
        titleText = root.findViewById(R.id.dayUnit);
        emptyView = root.findViewById(R.id.emptyView);
        gridContainer = root.findViewById(R.id.gridContainer);
        footerSpacer = root.findViewById(R.id.footerSpacer);
        listContainer = root.findViewById(R.id.listContainer);
        addButton = root.findViewById(R.id.add);
        listView = root.findViewById(R.id.list);
        gridView = root.findViewById(R.id.grid);
        dragLayout = root.findViewById(R.id.dragLayout);
        milestoneContainer = root.findViewById(R.id.milestoneContainer);
        // An empty list so the adapter can be built before any data arrives.
        cardItems = new ArrayList<>();

        // 列表顶部增加一个 margin。
        View headerSpacer = new View(root.getContext());
        // This 6dp header takes position 0 in the list, which is why itemClickListener subtracts
        // one in list mode.
        headerSpacer.setMinimumHeight(ViewHelper.dp2px(6));
        listView.addHeaderView(headerSpacer);
        // Needs listView, so it runs after the views are bound and before the adapter is set.
        updateFooter();

        // 设置适配器。
        adapter = new DateCardAdapter(getActivityContext(), cardItems);

        // 设置点击监听器。
        listView.setOnItemClickListener(itemClickListener);
        // 设置点击监听器。
        gridView.setOnItemClickListener(itemClickListener);

        // 设置布局。
        viewStyle = preferences.getString(getActivityContext().getString(R.string.parameter_view_mode), "StyleList");
        // Needs the adapter just built and the preferences set in onAttach; it attaches the
        // adapter to whichever view the style selects.
        applyViewStyle();

        // 设置新建按钮。
        addButton.setOnClickListener(new EditClickListener(this));

        // 设置当前类别。
        categoryId = "CATEGORY_LOCAL_ID_HOME";

        // 设置拖放回调。
        dragLayout.setOnDragListener(new DragAddListener(this));

        setHasOptionsMenu(true);

        return root;
    }

    /**
     * 注销事件总线。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nullify activity reference.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // updateTitle checks this for null, so it skips the toolbar after detach.
        activity = null;
    }

    /**
     * Reload data from database.
     */
    @Override
    public void onResume() {
        // Reloads on each resume, so edits made in other screens appear when the user returns.
        super.onResume();
        // Load cards by current category.
        loadCards(categoryId);
    }

    /**
     * Load all date cards of specific category to {@code cardItems}.
     *
     * @param categoryId Category id.
     */
    public final void loadCards(String categoryId) {
        // Also stops the recursive call from onDataNotAvailable if the built-in id comes back
        // null.
        if (!isActive() || categoryId == null) {
            return;
        }

        // Load by repository.
        DateCardRepository.getInstance(getContext()).loadDateCards(categoryId, new DateCardRepository.DateCardListener() {
            // Falls back to every local card, then switches to a built-in category and loads
            // again.
            @Override
            public void onDataNotAvailable() {
                // The view may already be gone when this callback runs.
                if (getActivityContext() == null) {
                    return;
                }

                // Shows all local cards at once, before the built-in category load below replaces
                // them.
                List<DateCardItem> localDateCards = DateCardUtils.loadAllDateCards(cardLoader.appContext);
                cardItems = localDateCards;
                adapter.setItems(cardItems);
                adapter.notifyDataSetChanged();
                // The assignment inside the argument updates the categoryId field before the
                // nested loadCards runs, so updateTitle below reads the new id.
                loadCards(DateCardListFragment.this.categoryId = DateCardUtils.getOrCreateBuildInCategoryId(getHostActivity().realm, 1));
                updateTitle();

                refreshTopCard(DateCardListFragment.this);
                // 刷新空白视图。
                updateEmptyView(DateCardListFragment.this);
            }

            // Applies cards from the repository unless they repeat what is already on screen.
            @Override
            public void onDatasLoaded(List<DateCardItem> dateCards, String categoryId) {
                // 视图尚未加载
                if (getActivityContext() == null) {
                    return;
                }

                //Avoid double refresh
                if (loadedCategory == null) {
                    // First load: record the category and go on to apply the cards.
                    loadedCategory = categoryId;
                } else if (loadedCategory.equals(categoryId) && cardItems != null && cardItems.size() > 0) {
                    // Example: loadedCategory is "A" and five cards are shown, so a new callback
                    // for "A" is dropped; with no cards shown, or for another category, the cards
                    // are applied.
                    return;
                }
                loadedCategory = categoryId;
                // Swapped before the refreshes below, which read cardItems.
                cardItems = dateCards;

                adapter.setItems(cardItems);
                adapter.notifyDataSetChanged();

                // refreshTopCard may fall back to cardItems.get(0), so it must follow the
                // assignment above.
                refreshTopCard(DateCardListFragment.this);
                // 刷新空白视图。
                updateEmptyView(DateCardListFragment.this);

                updateTitle();
            }
        });

        // 检查是否应弹出纪念日卡片。
        Calendar now = Calendar.getInstance();
        // Filled from the stored time below to compare calendar days with now.
        Calendar lastAlertTime = Calendar.getInstance();
        Context context = getContext();
        // Loads the shared preference values lazily on first use.
        if (!AppPrefs.initialized) {
            AppPrefs.loadPreferences(context);
        }
        lastAlertTime.setTimeInMillis(AppPrefs.lastMilestoneAlertTime);
        // Both day-of-year and year must match; the same day-of-year in another year still alerts.
        // This return skips only the milestone check, since the card load above has already
        // started.
        if (lastAlertTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) && lastAlertTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // 今天已经提醒了，什么都不做。
            return;
        }

        // Always queries the milestone category, whatever category is shown.
        DateCardRepository.getInstance(getContext()).loadDateCards("CATEGORY_LOCAL_ID_MILESTONE", new DateCardRepository.DateCardListener() {
            @Override
            public void onDataNotAvailable() {
                // 什么都不做。
            }

            @Override
            public void onDatasLoaded(List<DateCardItem> dateCards, String categoryId) {
                // 在日期卡片列表中找到纪念日。
                DateCardItem dateCardToAlert = null;
                // No milestone cards means nothing to alert.
                if (dateCards == null || dateCards.size() <= 0) {
                    return;
                }
                // Only the first card is checked; later cards are never considered even if one is
                // due today.
                DateCardItem firstDateCard = dateCards.get(0);

                // 仅考虑距今天数为 0 天的纪念日。
                if (firstDateCard.getDays() == 0) {
                    // Left null otherwise, and popupMilestone returns at once on null.
                    dateCardToAlert = firstDateCard;
                }

                popupMilestone(dateCardToAlert);
            }
        });
    }

    /**
     * Update categroy title text.
     */
    public final void updateTitle() {
        if (getActivityContext() == null) {
            return;
        }

        // Looks the name up through the host activity's Realm, so the host must still be attached.
        String categoryName = DateCardUtils.getCategoryNameById(getActivityContext(), getHostActivity().realm, categoryId);

        // An empty or null name falls back to the "all" string; otherwise the name is formatted by
        // getWidgetTitle.
        subtitle = categoryName == null || categoryName.equals("") ? getResources().getString(R.string.all) : DateCardUtils.getWidgetTitle(getContext(), categoryName);

        // Assumes the host is MainActivity; the toolbar is touched only if an action bar exists.
        if (isActive() && activity != null && ((BaseActivity)activity).getSupportActionBar() != null) {
            MainActivity mainActivity = (MainActivity) activity;
            // Only page 0 shows this list, so other pages keep their own titles.
            if (mainActivity.viewPager.getCurrentItem() == 0) {
                mainActivity.getToolbar().setTitle(subtitle);
            }
        }
    }
    /**
     * Update sync footer.
     */
    public final void updateFooter() {
        boolean lastSyncTimeValid;
        // The footer shows sync time only for a signed-in user.
        CSUserEntity user = CloudSyncManager.getUser(getContext());
        // Loads the shared preferences only when a user exists, since lastSyncTime is read only
        // then.
        if (user != null && !AppPrefs.initialized) {
            AppPrefs.loadPreferences(getContext());
        }

        // A zero time means no sync has happened, so the plain spacer is used.
        if (user == null || AppPrefs.lastSyncTime == 0L) {
            lastSyncTimeValid = false;
        } else {
            lastSyncTimeValid = true;
        }
        if (lastSyncTimeValid) {
            if (footerView != null) {
                // The footer is rebuilt only when it is the spacer (tag 0); a sync footer (tag 1)
                // is reused and only its text is updated below.
                if (footerView.getTag().equals(0)) {
                    // Removed from the list before being replaced, so the count check at the end
                    // sees no footer and adds the new one.
                    listView.removeFooterView(footerView);
                    footerView = LayoutInflater.from(getContext()).inflate(R.layout.last_sync_time, null);
                    footerView.setTag(1);
                }
            } else {
                // First call from onCreateView: no footer exists yet.
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.last_sync_time, null);
                footerView.setTag(1);
            }

            TextView lastSyncTimeText = footerView.findViewById(R.id.lastSyncTime);
            Calendar lastSyncTime = Calendar.getInstance();
            Context context = getContext();
            if (!AppPrefs.initialized) {
                AppPrefs.loadPreferences(context);
            }
            lastSyncTime.setTimeInMillis(AppPrefs.lastSyncTime);
            // The label prefix and AppHelper.formatDate produce the shown text; the footer is
            // updated in place.
            lastSyncTimeText.setText(getString(R.string.last_sync_colon) + AppHelper.formatDate(getContext(), lastSyncTime, 6, false));
        } else {
            if (footerView != null) {
                // Only a sync footer (tag 1) is swapped out for the spacer; an existing spacer is
                // kept.
                if (footerView.getTag().equals(1)) {
                    listView.removeFooterView(footerView);
                    footerView = new View(getContext());
                    footerView.setTag(0);
                    // An 8dp gap below the last card when no sync time is shown.
                    footerView.setMinimumHeight(ViewHelper.dp2px(8));
                }
            } else {
                footerView = new View(getContext());
                footerView.setTag(0);
                footerView.setMinimumHeight(ViewHelper.dp2px(8));
            }
        }
        // Adds the footer only when the list has none; a kept footer is already attached, and a
        // replaced one was removed above.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
    }

    /**
     * 列表项目点击监听方法。
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // Opens the detail screen for the tapped card, passing the whole list and the card's
        // index.
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            // Ignores taps while no cards are loaded.
            if (cardItems == null || cardItems.size() == 0) {
                return;
            }
            // Disables the view for 500 ms so a quick double tap cannot start the detail screen
            // twice.
            parent.setEnabled(false);
            parent.postDelayed(new Runnable() {

                @Override
                public void run() {
                    parent.setEnabled(true);
                }
            }, 500);

            // 列表模式有一个头部视图，需要修正位置。
            switch (viewStyle) {
                // Example: list position 0 is the header and is clamped to 1, then becomes index
                // 0; position 3 becomes index 2; the footer at position size + 1 becomes index
                // size and is ignored.
                case "StyleList":
                    if (position < 1) {
                        position = 1;
                    }
                    position--;
                    if (position >= cardItems.size()) {
                        return;
                    }
                    break;
            }

            // The cast requires cardItems to be an ArrayList at runtime.
            DetailActivity.startWithDateCards(getActivityContext(), (ArrayList<DateCardItem>) cardItems, position);
        }
    };

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; updateTitle relies on this field.
        activity = (Activity) context;
        // Read here because onCreateView reads preferences before any other setup.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册事件总线。
        EventBus.getDefault().register(this);

        // Built after registration; loadCards' fallback path uses it.
        cardLoader = new DateCardUtils(getActivityContext());
    }

    /**
     * 绑定主要数据视图。
     *
     */
    public final void bindTopCard(DateCardItem item) {
        // Clears three texts and leaves titleText to the caller, which hides it.
        if (item == null) {
            dayCountText.setText("");
            infoText.setText("");
            dateText.setText("");
            return;
        }

        // The same day count drives both the number and its unit text.
        int days = item.getDays();

        dayCountText.setText(String.valueOf(days));
        titleText.setText(DateTextFormatter.getDayUnit(days));
        infoText.setText(DateTextFormatter.formatCardTitle(item, getActivityContext()));

        // The shown due date is derived from the stored date, repeat type, interval and lunar
        // flag, not read directly.
        Calendar dueDate = DateCardUtils.computeRepeatedDateFromDate(item.getDueDate(), item.getRepeatType(),
                item.getRepeatInterval(), item.isLunarCalendar());
        // Stays at the current time when the card has no end date.
        Calendar endDate = Calendar.getInstance();
        if (item.getEndDate() != null) {
            endDate.setTime(item.getEndDate());
        }

        dateText.setText(DateTextFormatter.formatDateRange(dueDate, endDate, item.getIsOutOfDate(), item.getIsOutOfEndDate(), item.isLunarCalendar(), getActivityContext()));
    }

    /**
     * 跟随视图模式刷新面板。
     *
     */
    public final void applyViewStyle() {
        // Only "StyleList" and "StyleGrid" change the views; any other value just refreshes the
        // adapter.
        switch (viewStyle) {
            case "StyleGrid":
                // 换成网格视图。
                listContainer.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                gridContainer.setVisibility(View.GONE);
                footerSpacer.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                // Clears the grid's child views so old list-style cells are not reused.
                gridView.removeAllViewsInLayout();
                // Sets the shared adapter once; later switches reuse it.
                if (gridView.getAdapter() == null) {
                    gridView.setAdapter(adapter);
                }

                // dragLayout holds only one of the two views at a time, so the list leaves before
                // the grid joins.
                dragLayout.removeView(listView);
                if (gridView.getParent() == null) {
                    dragLayout.addView(gridView);
                }

                // Tells the drag layout which view its drag gesture applies to.
                dragLayout.setDragView(gridView);
                break;
            case "StyleList":
                // 换成列表视图。
                listContainer.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                gridContainer.setVisibility(View.VISIBLE);
                footerSpacer.setVisibility(View.VISIBLE);

                // Clears the list's child views so old grid cells are not reused.
                listView.removeAllViewsInLayout();
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                }

                // Swaps the grid out of dragLayout before the list is added.
                dragLayout.removeView(gridView);
                if (listView.getParent() == null) {
                    dragLayout.addView(listView);
                }

                dragLayout.setDragView(listView);
                break;
        }

        // Rebinds the cards in whichever view is now shown.
        adapter.notifyDataSetChanged();
    }

    /**
     * 收到缓存失效事件时在主线程刷新数据。
     *
     * @param message 消息的 Message 对象。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessageInvalidateCache message) {
        // 仅在可见时刷新数据。
        if (isVisibleToUser() && categoryId != null) {
            // Reloads only when the fragment is visible; otherwise onResume reloads later.
            loadCards(categoryId);
        }
    }

    /**
     * 收到刷新事件时在主线程刷新数据。
     *
     * @param message 消息的 Message 对象。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessageLocalRefresh message) {
        // Skips the reload when the message says no data changed.
        if (!message.isNoDataChanged() && categoryId != null) {
            loadCards(categoryId);
            updateTitle();
        }
        // Runs even without data changes, since sync state may change on its own.
        updateFooter();
    }

    /**
     * 浮出纪念日的星星。
     *
     * @param dateCardItem 要显示的日期卡片。
     */
    private void popupMilestone(final DateCardItem dateCardItem) {
        // Nothing is due today, so no overlay is shown.
        if (dateCardItem == null) {
            return;
        }
        if (!isActive()) {
            return;
        }
        // 填充覆层。
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent; layout params are given when it is added below.
        View overlay = inflater.inflate(R.layout.overlay_milestone, null, false);

        ImageButton closeButton = overlay.findViewById(R.id.close);
        TextView detailView = overlay.findViewById(R.id.detail);
        final ImageView starLeft = overlay.findViewById(R.id.starLeft);
        final ImageView starRight = overlay.findViewById(R.id.starRight);
        TextView milestoneView = overlay.findViewById(R.id.milestone);
        TextView title = overlay.findViewById(R.id.title);

        // 检查覆层中必需的视图。
        int missingId = 0;
        // Checks the views in order, so only the first missing one is named in the exception.
        if (closeButton == null) {
            missingId = R.id.close;
        } else if (detailView == null) {
            missingId = R.id.detail;
        } else if (starLeft == null) {
            missingId = R.id.starLeft;
        } else if (starRight == null) {
            missingId = R.id.starRight;
        } else if (milestoneView == null) {
            missingId = R.id.milestone;
        } else if (title == null) {
            missingId = R.id.title;
        }
        if (missingId != 0) {
            String resourceName = overlay.getResources().getResourceName(missingId);
            // Fails at once with the resource name instead of a later null error.
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The overlay root must be a CSMaxWidthFrameLayout, or this cast throws.
        CSMaxWidthFrameLayout overlayRoot = (CSMaxWidthFrameLayout) overlay;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Fills the container and is centered.
        milestoneContainer.addView(overlayRoot, layoutParams);

        // 标记为已提醒。
        Context context = getContext();
        // Stored before the milestone number check below, so the day counts as alerted even when
        // that check returns early.
        long alertTime = AppPrefs.lastMilestoneAlertTime = System.currentTimeMillis();
        // Kept in step with AppPrefs.lastMilestoneAlertTime so the once-a-day check survives
        // restarts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("PREFERENCE_LAST_MILESTONE_ALERT_TIME", alertTime).apply();

        int milestoneDay;
        // Days take priority over years; for example days 100 and years 0 give 100, days 0 and
        // years 2 give 2.
        if (dateCardItem.getMilestoneDays() != 0) {
            milestoneDay = dateCardItem.getMilestoneDays();
        } else if (dateCardItem.getMilestoneYears() != 0) {
            milestoneDay = dateCardItem.getMilestoneYears();
        } else {
            return;
        }

        // 设置数据视图。
        String milestoneDaysString = String.valueOf(milestoneDay);
        String milestoneTodayTitle = dateCardItem.getMilestoneTodayTitle();
        // Highlights the last match of the number; for example "100" inside the title gets the
        // pink color, and no match (-1) leaves the text plain.
        int numberIndex = milestoneTodayTitle.lastIndexOf(milestoneDaysString);
        int color = ContextCompat.getColor(getContext(), R.color.pink);
        SpannableString milestoneTitle = new SpannableString(milestoneTodayTitle);
        if (numberIndex >= 0) {
            // Exclusive bounds, so text typed next to the number would not take its color.
            milestoneTitle.setSpan(new ForegroundColorSpan(color), numberIndex, numberIndex + milestoneDaysString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        milestoneView.setText(milestoneTitle);

        Random rand = new Random();

        // 让星星飞动起来。
        AnimatorSet leftAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.star_flying);
        leftAnim.setTarget(starLeft);
        // Each star gets its own random 0–999 ms delay, so the two do not move in step.
        leftAnim.setStartDelay(rand.nextInt(1000));
        leftAnim.start();
        // Kept so clearMilestoneCard can cancel it.
        animators.add(leftAnim);

        AnimatorSet rightAnim = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.star_flying);
        rightAnim.setTarget(starRight);
        rightAnim.setStartDelay(rand.nextInt(1000));
        rightAnim.start();
        animators.add(rightAnim);

        detailView.setOnClickListener(new MilestoneDetailClickListener(this, dateCardItem));

        closeButton.setOnClickListener(new MilestoneCloseListener(this));

        // 10 秒后自动隐藏。
        Handler handler = new Handler();
        // Runs on the thread that called this method after 10 seconds, even if the overlay was
        // closed earlier; clearMilestoneCard then works on an empty container.
        handler.postDelayed(new MilestoneAutoHideTask(this), 10000);
    }

}
