/*
 * Robolectric tests that reach SettingActivity as a user does, through openSettings from the
 * launcher's More tab, and then act on one settings row found by its title with row. Tests that
 * change display settings stop the launcher while settings run, then restart it and hand it the
 * settings result with receiveResult. The home page is then checked with awaitHeadTitle, which
 * polls until the head card shows a title. The other tests follow one row to the screen it starts
 * or the toast it shows: the backup page, "Back up now", the questions page and the web page.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.daysmatter.BackupManager2;
import com.calvotro.daysmatter.BackupRestoreTest;
import com.calvotro.daysmatter.LauncherScreen;
import androidx.appcompat.app.AlertDialog;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;
import com.calvotro.daysmatter.ui.fragment.MoreFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * A setting changes the main screen: with one event stored, the user opens the settings from the
 * launcher's More tab, turns on plain event titles, goes back, and the home page's head card shows the event's
 * title as entered instead of the worded one; a tab style shows on the launcher's tabs, the date
 * display "days only" takes the date off the head card.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsChangeHomeTest {

    @Test
    public void plainTitlesSettingShowsOnTheHomePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        // Clearing stored events first means the head card can only show "Trip".
        LauncherScreen.clearEvents();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel life = new RealmDateCateModel("Life", 1);
        RealmDateCateModel.saveSync(app, realm, life);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 5);
        RealmDateContentModel.saveSync(app, realm, new RealmDateContentModel(life.getCategoryId(), 0,
                due.getTimeInMillis(), 0L, false, false, "Trip", 0, 0));
        realm.close();

        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        HomePageFragment home = (HomePageFragment) launcher.get().getSupportFragmentManager().getFragments().get(0);
        // Passing null accepts any non-empty title; the worded title contains "Trip" but is not
        // equal to it.
        String worded = awaitHeadTitle(home, null);
        assertNotEquals("Trip", worded);
        assertTrue(worded, worded.contains("Trip"));

        Intent settingsIntent = openSettings(launcher.get());
        assertEquals(SettingActivity.class.getName(), settingsIntent.getComponent().getClassName());
        // The launcher is paused and stopped, as it would be while the settings screen covers it.
        launcher.pause().stop();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup();
        ListView rows = settings.get().mListSetting;
        View plainTitles = row(rows, app.getString(R.string.settings_raw_title));
        plainTitles.performClick();
        // Back finishes the settings screen, whose result code is then read from its shadow.
        settings.get().onBackPressed();
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();

        // back on the launcher, which gets the settings screen's answer to its request
        launcher.restart().start();
        shadowOf(launcher.get()).receiveResult(settingsIntent, shadowOf(settings.get()).getResultCode(), null);
        launcher.resume();
        // Polls until the title is exactly "Trip"; if it never is, the last title read is returned
        // and this assertion shows it.
        assertEquals("Trip", awaitHeadTitle(home, "Trip"));
    }

    @Test
    public void backupRowOpensTheBackupPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The storage write permission is granted beforehand, so a permission check on the backup
        // path passes.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity settings = settingsFromLauncher();
        LauncherScreen.click(row(settings.mListSetting, app.getString(R.string.settings_backup)));
        // The backup page is a second SettingActivity, started from the intent the backup row
        // queued.
        SettingActivity backup = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView hint = (TextView) backup.findViewById(R.id.text_hint);
        assertEquals("Backups are kept in Documents/DaysMatter.", hint.getText().toString());
    }

    /** With an event stored, "Back up now" says where the backup went: "Saved to " and the file's name. */
    @Test
    public void backUpNowToastNamesTheFile() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers BackupRestoreTest's MediaFiles provider under the MediaStore authority, so
        // MediaStore calls made in this test reach it.
        Robolectric.setupContentProvider(BackupRestoreTest.MediaFiles.class, MediaStore.AUTHORITY);
        // Clears the static instance2 that earlier tests may have left set.
        BackupManager2.instance2 = null;
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(app, realm, new RealmDateContentModel(null, 1, System.currentTimeMillis(), 0L,
                false, false, "Trip", 0, 0));
        realm.close();
        SettingActivity settings = settingsFromLauncher();
        LauncherScreen.click(row(settings.mListSetting, app.getString(R.string.settings_backup_now)));
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // Only the start of the toast is checked: "Saved to ", the current year and an underscore.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Saved to " + year + "_"));
    }

    @Test
    public void questionsPageReloadsOnRefresh() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = settingsFromLauncher();
        LauncherScreen.click(row(settings.mListSetting, app.getString(R.string.settings_questions)));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // Clicks the refresh menu item; the web view's shadow counts reload calls, and exactly one
        // is expected.
        shadowOf(web).clickMenuItem(R.id.action_refresh);
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());
    }

    /** A first start's settings list, opened from the launcher's More tab. */
    private static SettingActivity settingsFromLauncher() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Each call builds a new launcher, so the settings always come from a fresh first start.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        return Robolectric.buildActivity(SettingActivity.class, openSettings(launcher.get())).setup().get();
    }

    /** The settings' Help row opens the app's web page in the app's web screen. */
    @Test
    public void helpOpensTheWebPage() {
        SettingActivity settings = settingsFromLauncher();
        LauncherScreen.click(row(settings.mListSetting, settings.getString(R.string.settings_web_page)));
        // Reads the application's queue of started activities and skips intents until one targets
        // WebViewActivity; if none does, web ends up null.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (web != null && !WebViewActivity.class.getName().equals(web.getComponent().getClassName())) {
            web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        ShadowLooper.idleMainLooper();
        // The page's url must match NetController's URL, and the web view must have loaded that
        // same URL last.
        assertEquals(NetController.getInstance(page).getUrl(), page.url);
        assertEquals(page.url, shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void tabStyleAndDateDisplayShowOnTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 5);
        RealmDateContentModel.saveSync(app, realm, new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Trip", 0, 0));
        realm.close();

        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        HomePageFragment home = (HomePageFragment) launcher.get().getSupportFragmentManager().getFragments().get(0);
        awaitHeadTitle(home, null);
        // tv_duedate is the head card's date line, which shows before any setting changes.
        TextView date = home.getView().findViewById(R.id.tv_duedate);
        assertEquals(View.VISIBLE, date.getVisibility());
        TabLayout tabs = launcher.get().findViewById(R.id.tab_layout);
        ViewGroup column = (ViewGroup) tabs.getParent();
        // Before the change, the tabs are the last child of their parent, that is, at the bottom.
        assertEquals(column.getChildCount() - 1, column.indexOfChild(tabs));

        Intent settingsIntent = openSettings(launcher.get());
        launcher.pause().stop();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup();
        ListView rows = settings.get().mListSetting;
        // Each row click opens a choice dialog, and choose picks an item from it by list position.
        row(rows, app.getString(R.string.settings_date_format)).performClick();
        choose(1);   // days only
        row(rows, app.getString(R.string.settings_theme)).performClick();
        choose(0);   // blue tabs: the choice closes the settings
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();

        launcher.restart().start();
        shadowOf(launcher.get()).receiveResult(settingsIntent, shadowOf(settings.get()).getResultCode(), null);
        launcher.resume();
        ShadowLooper.idleMainLooper();
        // After the theme choice, the tabs' background is a ColorDrawable of colorPrimary and the
        // tabs move to index 1 of their parent.
        assertEquals(app.getColor(R.color.colorPrimary), ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals(1, column.indexOfChild(tabs));
        // The "days only" date display hides the date line.
        assertEquals(View.GONE, date.getVisibility());
        launcher.pause().stop().destroy();
    }

    /** Picks the choice at this position in the dialog the settings row opened. */
    private static void choose(int position) {
        // Takes the most recent dialog shown, which is the one the last row click opened.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs an item view, so the adapter builds one for that position; the
        // position also serves as the id.
        choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The launcher's More tab, its settings button tapped: the intent that started. */
    private static Intent openSettings(MainActivity launcher) {
        // Page 4 of the pager is the More tab.
        launcher.viewPager.setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        MoreFragment more = (MoreFragment) launcher.viewPager.getAdapter().instantiateItem(launcher.viewPager, 4);
        // past the button's double-tap guard
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        more.mButtonSetting.performClick();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        // The launcher starts settings with request code 4; the intent returned here is the one
        // later passed to receiveResult.
        assertEquals(4, started.requestCode);
        return started.intent;
    }

    /** The settings row whose title is that text, as the list's adapter makes it. */
    private static View row(ListView rows, String title) {
        ShadowLooper.idleMainLooper();
        // This version asks the adapter for every row, so it also finds rows that are off screen;
        // the view it returns is newly built, not the child shown in the list.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView text = row.findViewById(R.id.title);
            if (text != null && title.contentEquals(text.getText())) {
                return row;
            }
        }
        throw new AssertionError("no settings row " + title);
    }

    /** The head card's title once it shows one (and it equals expected, if given). */
    private static String awaitHeadTitle(HomePageFragment home, String expected) throws InterruptedException {
        String title = "";
        // Polls for up to ten seconds, idling the main looper every 50 ms.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            // The title is trimmed, so leading or trailing spaces do not affect the match.
            title = ((TextView) home.getView().findViewById(R.id.tv_title)).getText().toString().trim();
            if (title.length() > 0 && (expected == null || expected.equals(title))) {
                return title;
            }
        }
        // On timeout the last title read is returned, possibly "", and the caller's assertion
        // reports it.
        return title;
    }
}
