package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.daysmatter.AppPreferences;
import com.calvotro.daysmatter.AppPrefs;
import com.calvotro.daysmatter.DrawerCategoryTest;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A new user in China starts the app: the launch asks the privacy terms once (the launch's
 * presentation; the welcome that opens after it does not ask again); once they are accepted and
 * the welcome's pages are gone through, a second start goes straight to the main screen, with
 * neither shown again. The first start stores the built-in categories and the sample events; the
 * second adds none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FirstRunTest {

    /** The presentations' shown counts and the one on screen are kept in statics too: a new install has none. */
    @Before
    public void newInstall() {
        AppPreferences.presentationHistory.clear();
        CSPresentationManager.presentationEnabled = false;
        // no category or event stored, and no older version's database looked for yet
        LauncherScreen.clearEvents();
        AppPrefs.oldDbCleaned = false;
        RealmInstance realm = RealmInstance.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(RealmDateCateModel.class));
        realm.close();
    }

    @After
    public void forgetPreferences() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // The helper keeps the answer in a static field too, which outlives this test.
        CSAppSharedPreferencesHelper.setConfirmPrivacy(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void welcomeAndPrivacyOnlyOnFirstStart() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        MainActivity first = start(app);
        builtInDataShown(first);
        PopupWindow privacy = shadowOf(app).getLatestPopupWindow();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());
        LauncherScreen.tap(privacy.getContentView().findViewById(R.id.text_confirm));
        assertTrue(!privacy.isShowing());

        // the launch's next presentation, the user guide, comes before the welcome
        Intent welcomeIntent = shadowOf(first).getNextStartedActivityForResult().intent;
        if (UserGuideActivity.class.getName().equals(welcomeIntent.getComponent().getClassName())) {
            welcomeIntent = shadowOf(first).getNextStartedActivityForResult().intent;
        }
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getLatestPopupWindow() == privacy);

        LauncherScreen.tap(welcome.getViewPager().getChildAt(0).findViewById(R.id.button_confirm));
        assertEquals(1, welcome.getViewPager().getCurrentItem());
        ShadowLooper.idleMainLooper();
        LauncherScreen.tap(((com.calvotro.daysmatter.ui.fragment.Welcome2Fragment) welcome.getSupportFragmentManager()
                .getFragments().get(1)).buttonConfirm);
        assertTrue(welcome.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
        assertEquals("white_bottom", AppPrefs.getTabColor(app));

        MainActivity second = start(app);
        assertNull(shadowOf(second).getNextStartedActivityForResult());
        builtInDataShown(second);
        // the sample anniversary is filed under Anniversary: choosing it in the drawer shows it alone
        ExpandableListView drawer = second.findViewById(R.id.drawer_list);
        ListAdapter rows = drawer.getAdapter();
        int anniversary = DrawerCategoryTest.row(drawer, "Anniversary");
        drawer.performItemClick(rows.getView(anniversary, null, drawer), anniversary, rows.getItemId(anniversary));
        List<String> filed = cards(second, 1);
        assertEquals(1, filed.size());
        assertTrue(filed.get(0).startsWith(second.getResources().getStringArray(R.array.default_data)[1] + " "));
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getLatestPopupWindow() == privacy);
    }

    /** Each document named in the launch's privacy text opens that document's page. */
    @Test
    public void privacyLinksOpenTheDocumentsTheyName() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        start(app);
        TextView text = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_content);
        assertTrue(openedPath(app, text, "隐私保护政策").endsWith("/privacy"));
        assertTrue(openedPath(app, text, "用户服务协议").endsWith("/tos"));
    }

    /** Taps the link on these words of the text: the path of the web page that opens. */
    private static String openedPath(Application app, TextView text, String words) {
        int at = text.getText().toString().indexOf(words);
        ((Spanned) text.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
        Intent web = shadowOf(app).getNextStartedActivity();
        while (!WebViewActivity.class.getName().equals(web.getComponent().getClassName())) {
            web = shadowOf(app).getNextStartedActivity();
        }
        return Uri.parse(web.getStringExtra("PARAM_URL")).getPath();
    }

    @Test
    public void decliningThePrivacyTermsClosesTheApp() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = start(app);
        Intent welcomeIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        ShadowLooper.idleMainLooper();
        LauncherScreen.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_cancel));
        assertTrue(welcome.isFinishing());
        shadowOf(main).receiveResult(welcomeIntent, shadowOf(welcome).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    /**
     * The drawer lists the four built-in categories in their order and Home the three sample events,
     * each with its day count: weekly from Saturday 2011-04-23, since 1998-10-04, yearly from 2012-01-01.
     */
    private static void builtInDataShown(MainActivity main) throws InterruptedException {
        List<String> categories = new ArrayList<>();
        ListAdapter rows = ((ExpandableListView) main.findViewById(R.id.drawer_list)).getAdapter();
        // the category rows, less the last (it opens the category editor)
        for (int i = 0; i < rows.getCount() - 1; i++) {
            if (rows.getItem(i) instanceof CategoryItem) {
                categories.add(((CategoryItem) rows.getItem(i)).getName());
            }
        }
        assertEquals(List.of("Life", "Work", "Study", "Anniversary"), categories);
        LocalDate today = LocalDate.now();
        String[] names = main.getResources().getStringArray(R.array.default_data);
        List<String> expected = List.of(names[0] + " " + (13 - today.getDayOfWeek().getValue()) % 7,
                names[1] + " " + ChronoUnit.DAYS.between(LocalDate.of(1998, 10, 4), today),
                names[2] + " " + ChronoUnit.DAYS.between(today, today.withDayOfYear(1).plusYears(1)) % today.lengthOfYear());
        List<String> cards = cards(main, 3);
        Collections.sort(cards);
        assertEquals(expected.stream().sorted().collect(java.util.stream.Collectors.toList()), cards);
    }

    /** Home's cards, each its title and day count, once there are this many or 10 s have passed. */
    private static List<String> cards(MainActivity main, int count) throws InterruptedException {
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().getFragments().get(0);
        List<String> cards = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; cards.size() != count && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            cards.clear();
            for (int i = 0; i < home.adapter.getCount(); i++) {
                if (home.adapter.getItem(i) instanceof DateCardItem) {
                    cards.add(((DateCardItem) home.adapter.getItem(i)).getTitle() + " " + ((DateCardItem) home.adapter.getItem(i)).getDays());
                }
            }
        }
        return cards;
    }

    private static MainActivity start(Application app) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }
}
