package com.calvotro.daysmatter.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.daysmatter.AppPrefs;
import com.calvotro.clover_app.models.CSMessageUpdateInfo;
import com.calvotro.clover_cloud.models.message.CSMessageUserSignOut;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.daysmatter.BaseActivity2;
import com.calvotro.daysmatter.CloudSyncManager;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.LaunchAnimationListener;
import com.calvotro.daysmatter.LockState;
import com.calvotro.daysmatter.MainPreferenceCallback;
import com.calvotro.daysmatter.MainDrawerChildClickListener;
import com.calvotro.daysmatter.MainDrawerGroupClickListener;
import com.calvotro.daysmatter.MainActivityRefreshRunnable;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.models.EventBusMessageChangeTabColor;
import com.calvotro.daysmatter.models.FunctionItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.ui.adapter.DrawerListAdapter;
import com.calvotro.daysmatter.ui.adapter.MainViewPagerAdapter;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;
import com.calvotro.daysmatter.ui.fragment.HistoryFragment;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;
import com.calvotro.daysmatter.ui.fragment.MoreFragment;
import com.calvotro.daysmatter.ui.fragment.UserFragment;
import com.google.android.material.tabs.TabLayout;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The launcher: the pages of MainViewPagerAdapter (the home page, HomePageFragment, shows the events
 * of the chosen category) in a ViewPager under the toolbar and their tabs, and the category drawer
 * (an ExpandableListView) at the start. Choosing a category in the drawer moves the pager to it
 * and closes the drawer (MainDrawerGroupClickListener); MainActivityRefreshRunnable reloads the
 * current category.
 */
public class MainActivity extends BaseActivity2 {
    /** Read by EnableMenuItemRunnable; no value of its own. */
    public static int defaultValue;

    public DrawerLayout drawerLayout;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ExpandableListView drawerList;
    /** The id of the category the pager shows; null for all events. */
    public String currentCategory;
    /** The drawer's category rows; the last one opens the category editor. */
    public List<CategoryItem> categories;
    /** The iCity page (the account). */
    public UserFragment userPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppApplication.appStarted = true;
        setContentView(R.layout.activity_main);
        setSupportActionBar(getToolbar());
        setTitle(R.string.app_name);
        drawerLayout = findViewById(R.id.drawer_layout);
        viewPager = findViewById(R.id.view_pager);
        drawerList = findViewById(R.id.drawer_list);
        drawerList.setOnGroupClickListener(new MainDrawerGroupClickListener(this));
        // A new install's first start (the old database not yet looked for, and none there) gets the
        // built-in categories and sample events; an older version's database (DaysMatter.db) comes
        // over into Realm once instead. Both before the pages load.
        if (!AppPrefs.oldDbCleaned && !getDatabasePath("DaysMatter.db").exists()) {
            DatePresenter.initBuildInData(this, (Realm) realm);
        }
        DatePresenter.transOldDataToRealm(this, (Realm) realm);
        drawerList.setOnChildClickListener(new MainDrawerChildClickListener(this));
        refreshDrawer();
        // The pages of MainViewPagerAdapter in its order under its tabs' titles and icons (the selected tab's icon when chosen).
        // iCity, the account: the sign-in page without a user, else the user's page.
        userPage = new UserFragment();
        userPage.user = CloudSyncManager.getUser(this);
        List<Fragment> pages = Arrays.asList(new HomePageFragment(), new HistoryFragment(), new DateCalculateFragment(), userPage, new MoreFragment());
        viewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), pages));
        // Every page stays for the launcher's life: Home, iCity and More make their views once per launch.
        viewPager.setOffscreenPageLimit(pages.size() - 1);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager, false);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            StateListDrawable icon = new StateListDrawable();
            icon.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(this, MainViewPagerAdapter.tabSelectedIconIds[i]));
            icon.addState(new int[0], ContextCompat.getDrawable(this, MainViewPagerAdapter.tabIconIds[i]));
            tabLayout.getTabAt(i).setIcon(icon);
        }
        applyTabColor(AppPrefs.getTabColor(this));
        EventBus.getDefault().register(this);
        // The presentations due at the app's launch (guide, privacy, popups) show over the home page.
        if (savedInstanceState == null) {
            CSPresentationManager.INSTANCE.onAppLaunch(this);
        }
        // The honoured apps (cached, then the feed's) for the More tab, which takes them as a sticky MessageHonored.
        DatePresenter.requestHonoredInfos(this);
        // The update check (a newer version shows the update prompt, onMessageUpdate) and the intro feed.
        DatePresenter.getUpdateInfo(this, false);
        NetController.getInstance(this).requestIntroInfo();
        // The launch overlay fades out; LaunchAnimationListener then asks the lock (request 2) or
        // goes on with continueLaunch.
        ViewGroup root = (ViewGroup) getWindow().getDecorView();
        View overlay = getLayoutInflater().inflate(R.layout.cs_view_splash_local, root, false);
        overlay.setClickable(true);
        root.addView(overlay);
        ObjectAnimator fade = ObjectAnimator.ofFloat(overlay, "alpha", 0f).setDuration(300);
        fade.addListener(new LaunchAnimationListener(root, overlay,
                new MainPreferenceCallback(this, PreferenceManager.getDefaultSharedPreferences(this))));
        fade.start();
    }

    /** The launch goes on once the overlay is gone and the lock, if set, was passed: nothing more waits on it here (the presentations at launch are shown from onCreate). */
    public void continueLaunch() {
        // A first run (no tab style chosen yet; the welcome's last page stores it) shows the welcome.
        if (!PreferenceManager.getDefaultSharedPreferences(this).contains(getString(R.string.pref_key_tab_color))) {
            startActivityForResult(new Intent(this, WelcomeActivity.class), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is the lock at start: passing it unlocks the app for this process, anything
        // else closes it.
        // Request 1 is the welcome: it answers RESULT_CANCELED when the privacy terms were declined.
        if (requestCode == 1 && resultCode != RESULT_OK) {
            finish();
        }
        // Request 4 is the settings screen (the More tab's SettingsClickListener): the home page shows
        // what it changed (titles, the head card) at once; its cards stay loaded.
        if (requestCode == 4) {
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                if (page instanceof HomePageFragment && page.isAdded()) {
                    ((HomePageFragment) page).refreshTopCard();
                    ((HomePageFragment) page).adapter.notifyDataSetChanged();
                }
            }
        }
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                LockState.unlocked = true;
                continueLaunch();
            } else {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdate(CSMessageUpdateInfo msg) {
        // As the settings screen does: only the screen in front shows the prompt.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            NetController.getInstance(this).dealWithUpdateEvent(this, msg);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pages may have changed while another screen was on top.
        getWindow().getDecorView().post(new MainActivityRefreshRunnable(this));
    }

    /** A sign-in (the iCity page's or the sign-in screen's): the iCity page shows the user's page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserState message) {
        if (message.isSuccess()) {
            refreshUserPage();
        }
    }

    /** A sign-out: the iCity page shows the sign-in page again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSMessageUserSignOut message) {
        refreshUserPage();
    }

    /** The iCity page follows the stored user (state 1 with one); a page not loaded yet loads with it when its tab shows. */
    public void refreshUserPage() {
        userPage.user = CloudSyncManager.getUser(this);
        if (userPage.dataLoaded && userPage.state != (userPage.user != null ? 1 : 0)) {
            userPage.refreshPage();
        }
    }

    /** The drawer's categories as stored now; the last row opens the category editor. */
    public void refreshDrawer() {
        categories = DateCardUtils.getCategoryItems(this, realm, false);
        categories.add(new CategoryItem(null, getString(R.string.drawer_edit_categories), R.drawable.tab_icon_more, 0, 0));
        drawerList.setAdapter(new DrawerListAdapter(this, Collections.singletonList(
                new FunctionItem(R.drawable.tab_icon_home, getString(R.string.drawer_categories))), Collections.singletonList(categories)));
        drawerList.expandGroup(0);
    }

    /** A tab style was chosen (the welcome, the settings' tab style row). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusMessageChangeTabColor message) {
        applyTabColor(message.tabColor);
    }

    /** "blue": white on blue tabs; "white": blue on white tabs under the toolbar; "white_bottom": the same under the pages. */
    public void applyTabColor(String tabColor) {
        boolean blue = "blue".equals(tabColor);
        int primary = ContextCompat.getColor(this, R.color.colorPrimary);
        tabLayout.setBackgroundColor(blue ? primary : Color.WHITE);
        tabLayout.setTabTextColors(blue ? 0xB3FFFFFF : Color.GRAY, blue ? Color.WHITE : primary);
        tabLayout.setSelectedTabIndicatorColor(blue ? Color.WHITE : primary);
        ViewGroup column = (ViewGroup) tabLayout.getParent();
        column.removeView(tabLayout);
        column.addView(tabLayout, "white_bottom".equals(tabColor) ? column.getChildCount() : 1);
    }

    /** The drawer's group at this position was chosen: its page shows all events again. */
    public void onCategorySelected(int position) {
        Fragment page = ((MainViewPagerAdapter) viewPager.getAdapter()).getItem(position);
        if (page instanceof HomePageFragment) {
            ((HomePageFragment) page).setCurrentCategoryId("CATEGORY_LOCAL_ID_HOME");
        }
        refreshCategory(null);
    }

    /** Reloads the page of the category and the drawer's categories (the category editor may have changed them). */
    public void refreshCategory(String categoryId) {
        currentCategory = categoryId;
        refreshDrawer();
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
