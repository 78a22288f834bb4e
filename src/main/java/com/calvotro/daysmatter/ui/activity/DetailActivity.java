/*
 * Shows one or more date cards in a swipeable pager. The caller enters either with a whole card
 * list from the list screen or with one event id from a widget, and that id is looked up in realm.
 * onCreate builds and checks the views, may start a lock screen, picks the card list by IntentFrom
 * and binds it to DateCardPagerAdapter at EventPosition, while IntentType picks the options menu.
 * Edits go to EditActivity, or to EditBackgroundActivity after an image pick, and onActivityResult
 * then replaces, removes or reloads pager items by result code. Between onCreate and onDestroy the
 * screen also takes EventBus popup messages and hands them to the presentation manager.
 */
package com.calvotro.daysmatter.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.clover_app.models.MessagePopups;
import com.calvotro.clover_app.models.PopupsModel;
import com.calvotro.clover_app.models.presentaion.CSAdItemModel;
import com.calvotro.daysmatter.AnalyticsLogger;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.BannerPopupPresenter;
import com.calvotro.daysmatter.SwipeBackActivity;
import com.calvotro.daysmatter.CacheLoadTask;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.DetailClickListener;
import com.calvotro.daysmatter.DetailPageChangeListener;
import org.greenrobot.eventbus.EventBus;
import com.calvotro.daysmatter.ExecutorHolder;
import com.calvotro.daysmatter.LockState;
import com.calvotro.daysmatter.PresentationScheduler;
import com.calvotro.daysmatter.R;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.daysmatter.CloudSyncManager;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.PagerLayoutHolder;
import com.calvotro.daysmatter.DateCardPagerAdapter;
import com.calvotro.daysmatter.ToolbarBinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class DetailActivity extends SwipeBackActivity {
    public static final int DEFAULT_INTENT_TYPE = 0;
    /**
     * Cards given to the pager: either the list from the Intent, or a new list holding the single
     * card looked up for a widget entry; it stays null when the Intent has no extras.
     */
    public List<DateCardItem> dateCardList;
    public DateCardUtils dateCardRepository;
    /**
     * Index of the card to show first; several handlers clamp it to the last index before reading
     * the list.
     */
    public int eventPosition;
    public String eventId;
    /**
     * 0 means entry from the list screen and 1 means entry from a widget; launchMainAndFinish
     * starts MainActivity only for 1.
     */
    public int intentFrom;
    /**
     * Picks the menu in onCreateOptionsMenu: startWithDateCards sends 0, startWithDateCard sends 1
     * and the pin action sends 2.
     */
    public int intentType;
    public PagerLayoutHolder layoutHolder;
    public DateCardPagerAdapter pagerAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 brings back a picked image in data; its Uri and the current card's event id
        // go to EditBackgroundActivity, whose result comes back here as request 12.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {

                if (data == null || this.dateCardList == null || this.dateCardList.size() == 0) {
                    return;
                }
                Intent intent = new Intent(this, EditBackgroundActivity.class);
                Uri imageUrl = data.getData();

                if (imageUrl != null) {
                    intent.putExtra("ImagePath", imageUrl.toString());
                }
                // Clamps a stale position, so position 3 with a two-card list becomes 1 and the
                // get() below stays in range.
                if (this.dateCardList != null && this.eventPosition >= this.dateCardList.size()) {
                    this.eventPosition = this.dateCardList.size() - 1;
                }
                intent.putExtra("EventId", this.dateCardList.get(this.eventPosition).getEventId());
                startActivityForResult(intent, 12);
            }
        } else if (requestCode == 12) {
            // Results of request 12: 2 replaces the current card with the "DateResult" extra, 3
            // removes it, 4 reloads the adapter and schedules the widget refresh, and any other
            // code changes nothing.
            if (resultCode != 2) {
                if (resultCode != 3) {
                    if (resultCode == 4) {
                        pagerAdapter.refreshItems();
                        DateCardUtils.registerIdleWidgetRefresh(this);
                    }
                } else if (this.dateCardList == null || this.dateCardList.size() == 0) {
                    return;
                } else {
                    // The same clamp as above, with an extra guard for a non-empty list, so
                    // remove() below gets a valid index.
                    if (this.dateCardList != null && this.eventPosition >= this.dateCardList.size() && this.dateCardList.size() > 0) {
                        this.eventPosition = this.dateCardList.size() - 1;
                    }

                    // The card is removed from the adapter's own list, which is then set back and
                    // refreshed; once the count reaches zero the screen closes because no card is
                    // left to show.
                    List<DateCardItem> cards = this.pagerAdapter.items;
                    cards.remove(this.eventPosition);
                    pagerAdapter.items = cards;
                    pagerAdapter.refreshItems();
                    if (this.pagerAdapter.getCount() <= 0) {
                        finish();
                    }
                }
            } else {

                // The returned card replaces the one at eventPosition in place; an empty or null
                // adapter list is skipped, so set() is not called on it.
                DateCardItem resultCard = data.getParcelableExtra("DateResult");
                List<DateCardItem> cards = pagerAdapter.items;
                if (cards != null && cards.size() > 0) {
                    cards.set(eventPosition, resultCard);
                    pagerAdapter.items = cards;
                    pagerAdapter.refreshItems();
                }
            }
        }
        // Request 2 is the lock screen started in onCreate. Success sets the static
        // LockState.unlocked so later screens skip the lock. Any other result closes this
        // screen.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (!LockState.unlocked) {
                    LockState.unlocked = true;
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy; while it holds, EventBus
        // delivers MessagePopups to onMessagePopups on the main thread.
        EventBus.getDefault().register(this);
        View v = getWindow().getDecorView();
        // These layout flags, together with the transparent bar colours below, let the content
        // draw behind the status and navigation bars.
        v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The layout is inflated by hand so each required view can be checked; a missing toolbar
        // or pager throws at once with the resource name instead of failing later on a null.
        View rootView = getLayoutInflater().inflate(com.calvotro.daysmatter.R.layout.activity_detail, null, false);
        ConstraintLayout intRootView = (ConstraintLayout) rootView;
        View view_id = rootView.findViewById(R.id.toolbar);
        if (view_id == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        }

        ToolbarBinder binderToolbar = new ToolbarBinder((Toolbar) view_id);


        ViewPager viewPager;
        int i = R.id.viewPager;
        view_id = rootView.findViewById(i);
        if (view_id == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(i));
        }
        viewPager = (ViewPager) view_id;

        layoutHolder = new PagerLayoutHolder((ConstraintLayout) rootView, intRootView, binderToolbar, viewPager);
        setContentView(rootView);
        setupToolbar();
        this.dateCardRepository = new DateCardUtils(this);
        DateCardUtils.registerIdleWidgetRefresh(this);
        // The lock screen starts only when the preference is on and the static flag is still
        // unset; its result is handled as request 2 in onActivityResult.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PreferenceLockEnabled", false) && !LockState.unlocked) {

            startActivityForResult(new Intent(this, LockActivity.class), 2);       //初始化锁定控制
        }

        // With a transparent toolbar and no title, the card behind shows through; only the logo
        // and the navigation button stay visible.
        this.toolbar.setBackgroundColor(Color.TRANSPARENT);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle((CharSequence) null);
        }
        this.toolbar.setLogo(R.drawable.bg_white);
        this.toolbar.setNavigationOnClickListener(new DetailClickListener(this));
        Bundle extras = getIntent().getExtras();
        // With no extras, dateCardList stays null and eventPosition stays 0 when the adapter is
        // built below.
        if (extras != null) {
            this.eventPosition = extras.getInt("EventPosition");
            this.intentFrom = extras.getInt("IntentFrom");          //得到从哪里打开此页面
            if (this.intentFrom == 0) {            //从主界面进入
                this.dateCardList = extras.getParcelableArrayList("DateCardList");
                // The gesture is turned on for list entries and off for widget entries.
                setGestureEnabled(true);
            } else if (this.intentFrom == 1) {                  //从桌面小卡片进入

                String eventId = extras.getString("EventId");
                this.eventId = eventId;
                this.dateCardList = new ArrayList();
                DateCardItem dateCard = DateCardUtils.getDateCardById(this.realm, eventId);  //得到完整的DateCardItem
                // When the event no longer exists, launchMainAndFinish runs with intentFrom 1, so
                // MainActivity starts before this screen finishes; the rest of onCreate still runs
                // with the empty list.
                if (dateCard != null) {
                    this.dateCardList.add(dateCard);
                } else {
                    launchMainAndFinish();
                }
                setGestureEnabled(false);
                AnalyticsLogger.logAppEvent("open_app", "from_widget", "open_detail_activity");   //统计事件
            }
            this.intentType = extras.getInt("IntentType");

        }
        // The adapter gets whatever list was chosen above, and the pager opens at the requested
        // position.
        this.pagerAdapter = new DateCardPagerAdapter(getSupportFragmentManager(), this.dateCardList);
        this.layoutHolder.viewPager.setAdapter(this.pagerAdapter);
        this.layoutHolder.viewPager.setCurrentItem(this.eventPosition);
        this.layoutHolder.viewPager.addOnPageChangeListener(new DetailPageChangeListener(this));

        // getInstance is called here for its effect of setting the static instance read on the
        // next line; the cache load then runs on the IO executor, off the main thread.
        NetController.getInstance(getBaseContext());
        NetController netController = NetController.instance;
        ExecutorHolder.getIoExecutor().execute(new CacheLoadTask(netController));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePopups(MessagePopups event) {
        // Each page popup gets its ad key as its presentation name and is queued on a new
        // BannerPopupPresenter. That presenter becomes the only entry in the manager's static
        // controller list, replacing whatever was there, before the items are rebuilt.
        PopupsModel popupsModel = event.getHonoredModel();


        PresentationScheduler scheduler = new BannerPopupPresenter((Application) getApplicationContext());
        // 遍历 page_popups 并赋值
        for (CSAdItemModel content : popupsModel.getPage_popups()) {
            content.setPresentationName(content.getAd_key());
        }
        scheduler.presentationQueue.addAll(popupsModel.getPage_popups());

        ArrayList<PresentationScheduler> presentationControllers = new ArrayList<>();
        presentationControllers.add(scheduler);
        CSPresentationManager manager = CSPresentationManager.INSTANCE;
        CSPresentationManager.presentationControllers = presentationControllers;
        manager.rebuildPresentationItems();
    }

    /**
     * The body is empty and super is not called, so the framework's restore of saved view state is
     * skipped here.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cloud user is refreshed on every resume, but only while a user is signed in.
        if (CloudSyncManager.getUser(this) != null) {
            CloudPresenter.refreshUser(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (this.dateCardList != null && this.eventPosition >= this.dateCardList.size() && this.dateCardList.size() > 0) {
            this.eventPosition = this.dateCardList.size() - 1;
        }
        // The tapped item is disabled and re-enabled 500 ms later by a posted runnable, so quick
        // repeated taps do not start the same screen twice.
        item.setEnabled(false);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                item.setEnabled(true);
            }
        }, 500);

        if (id == R.id.menu_edit) {

            // Edit opens EditActivity with the current card, and its result returns as request 12;
            // with a null or empty list the tap falls through to the superclass.
            if (this.dateCardList != null && this.dateCardList.size() != 0) {
                AnalyticsLogger.logClickEvent(DetailActivity.class.getSimpleName(), "edit", "edit");
                DateCardItem dateCardItem = null;
                if (this.dateCardList.size() > 0) {
                    dateCardItem = this.dateCardList.get(this.eventPosition);
                }
                Intent intent = new Intent(this, EditActivity.class);
                Bundle bundle = new Bundle();
                if (dateCardItem != null) {
                    bundle.putParcelable("DateCard", dateCardItem);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 12);
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.menu_pin) {
            // Pin takes the first card, reloads a fresh copy from realm by its id and opens a new
            // DetailActivity with IntentType 2, which shows no menu items. FLAG_ACTIVITY_NEW_TASK
            // is needed because the start comes from the base context rather than from an
            // Activity.
            DateCardItem dateCard = this.dateCardList.get(0);
            if (dateCard != null) {
                String eventId = this.dateCardList.get(0).getEventId();
                Intent intent = new Intent(getBaseContext(), DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("EventPosition", 0);
                ArrayList<DateCardItem> arrayListCard = new ArrayList<>();
                arrayListCard.add(DateCardUtils.getDateCardById(this.realm, eventId));
                bundle.putParcelableArrayList("DateCardList", arrayListCard);
                bundle.putInt("IntentFrom", 0);
                bundle.putInt("IntentType", 2);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getBaseContext().startActivity(intent);

            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Entry from the list screen: the whole list plus the start position, and IntentType 0 selects
     * the full detail menu.
     */
    public static void startWithDateCards(Context baseContext, ArrayList<DateCardItem> list, int position) {
        Intent intent = new Intent(baseContext, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EventPosition", position);
        bundle.putParcelableArrayList("DateCardList", list);
        bundle.putInt("IntentFrom", 0);
        bundle.putInt("IntentType", 0);
        intent.putExtras(bundle);
        baseContext.startActivity(intent);
    }

    /**
     * Wraps one card in a single-item list at position 0; IntentType 1 selects the pin menu.
     */
    public static void startWithDateCard(Context baseContext, DateCardItem dateCard) {
        Intent intent = new Intent(baseContext, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EventPosition", 0);
        ArrayList<DateCardItem> arrayListCard = new ArrayList<>();
        arrayListCard.add(dateCard);
        bundle.putParcelableArrayList("DateCardList", arrayListCard);
        bundle.putInt("IntentFrom", 0);
        bundle.putInt("IntentType", 1);
        intent.putExtras(bundle);
        baseContext.startActivity(intent);
    }


    /**
     * For a widget entry (intentFrom 1), MainActivity is started before finishing; an entry from
     * the list screen only finishes back to its caller.
     */
    public final void launchMainAndFinish() {
        Intent intent = new Intent(this, MainActivity.class);
        if (this.intentFrom == 1) {
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only key code 4 on its first event, with no repeats, is taken here; it goes through
        // launchMainAndFinish and is consumed, while other keys and repeats go to the superclass.
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            return super.onKeyUp(keyCode, event);
        }
        launchMainAndFinish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // IntentType 0 inflates detail and 1 inflates detail_pin; any other value, such as the 2
        // sent by the pin action, shows an empty menu.
        if (this.intentType == 0) {
            getMenuInflater().inflate(R.menu.detail, menu);
            return true;
        } else if (this.intentType != 1) {
            return true;
        } else {
            getMenuInflater().inflate(R.menu.detail_pin, menu);
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unregister pairs with the register in onCreate, so no popup events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
