package com.calvotro.daysmatter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calvotro.daysmatter.data.DateCardItemRepository;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

/** What the launcher tests share: an empty store, the tap on its first card, and the texts a screen shows. */
public final class LauncherScreen {
    private LauncherScreen() {
    }

    /**
     * Robolectric keeps the realm and the card cache of earlier tests in this JVM: empty both, once
     * the background work that earlier tests' screens started (card loads, sync) has ended. The
     * launcher then starts as after an earlier start (pastFirstStart): only the test's events are stored.
     */
    public static void clearEvents() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AppHelper.getCachedExecutor();
        for (long end = System.currentTimeMillis() + 10000;
                pool.getActiveCount() > 0 && System.currentTimeMillis() < end; LockSupport.parkNanos(20_000_000L)) {
            ShadowLooper.idleMainLooper();
        }
        // and the async transactions they queued on the realm (a first start's sample events)
        awaitRealmWrites();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(RealmDateContentModel.class);
        realm.commitTransaction();
        realm.close();
        DateCardItemRepository.getInstance(RuntimeEnvironment.getApplication()).invalidate();
        pastFirstStart();
    }

    /** Waits until the realm's queue of async transactions has run past those queued so far, and their completions. */
    public static void awaitRealmWrites() {
        boolean[] written = {false};
        RealmInstance queue = RealmInstance.getDefaultInstance();
        queue.executeTransactionAsync(r -> { }, () -> written[0] = true);
        for (long end = System.currentTimeMillis() + 10000;
                !written[0] && System.currentTimeMillis() < end; LockSupport.parkNanos(20_000_000L)) {
            ShadowLooper.idleMainLooper();
        }
        queue.close();
    }

    /** The app has started before: the launcher adds no first start's built-in categories and sample events. */
    public static void pastFirstStart() {
        AppPrefs.setOldDbCleaned(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * ButterKnife's click guard is static: a click re-enables it through a main-looper post, which
     * an earlier test may have ended before running. A new process starts with clicks enabled.
     */
    static void enableClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Starts the launcher, waits for its home page's cards and taps the first (position 0 is the
     * list's header): the intent that tap started.
     */
    static Intent tapFirstCard() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().getFragments().get(0);
        for (long end = System.currentTimeMillis() + 10000;
                home.adapter.getCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        home.listView.performItemClick(home.listView, 1, 1);
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** Starts the launcher, goes to its More page and taps the settings: the settings screen that tap starts. */
    static com.calvotro.daysmatter.ui.activity.SettingActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        click(((com.calvotro.daysmatter.ui.fragment.MoreFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.calvotro.daysmatter.ui.fragment.MoreFragment).findFirst().get()).mButtonSetting);
        Intent settings = Shadows.shadowOf(main).getNextStartedActivity();
        while (!settings.getComponent().getClassName().endsWith(".SettingActivity")) {
            settings = Shadows.shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(com.calvotro.daysmatter.ui.activity.SettingActivity.class, settings).setup().get();
    }

    /** Starts the launcher, taps the event and returns the card the detail shows. */
    static DateCardItem cardFromLauncher() throws InterruptedException {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, tapFirstCard()).setup().get();
        return detail.dateCardList.get(detail.eventPosition);
    }

    /**
     * What a device has beside the app, for tests that check activities: the system's chooser, its
     * document picker and its permission dialog take the chooser, get-content and permission intents.
     */
    public static void systemScreens() throws Exception {
        systemScreen(new ComponentName("android", "com.android.internal.app.ChooserActivity"), Intent.ACTION_CHOOSER, null);
        systemScreen(new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity"),
                Intent.ACTION_GET_CONTENT, "*/*");
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        systemScreen(new ComponentName(packages.getPermissionControllerPackageName(),
                "com.android.permissioncontroller.permission.ui.GrantPermissionsActivity"), PackageManager.ACTION_REQUEST_PERMISSIONS, null);
    }

    private static void systemScreen(ComponentName screen, String action, String type) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addCategory(Intent.CATEGORY_OPENABLE);
            filter.addDataType(type);
        }
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(screen);
        packages.addIntentFilterForActivity(screen, filter);
    }

    /** Clicks the view once the double-tap guard's time has passed. */
    public static void click(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Clicks as click does, then runs what the click posted. */
    public static void tap(View view) {
        click(view);
        ShadowLooper.idleMainLooper();
    }

    /** The adapter's position of the event card with this title, or -1. */
    public static int position(ListAdapter adapter, String title) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DateCardItem && title.equals(((DateCardItem) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** Statics outlive a test in Robolectric's sandbox: the next test starts as a new process would. */
    public static void forgetProcessState() {
        BaseRealm.applicationContext = null;
        DateCardItemRepository.cardsByCategory = null;
        DateCardItemRepository.instance = null;
        DateCardRepository.cardCache = null;
        DateCardRepository.cacheTimes = null;
        DateCardRepository.instance = null;
    }

    /** Adds the non-empty texts of the visible text views under view, in layout order. */
    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
