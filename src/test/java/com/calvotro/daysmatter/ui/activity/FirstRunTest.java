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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.daysmatter.AppPreferences;
import com.calvotro.daysmatter.AppPrefs;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.R;

import java.time.Duration;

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
 * neither shown again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FirstRunTest {

    /** The presentations' shown counts and the one on screen are kept in statics too: a new install has none. */
    @Before
    public void newInstall() {
        AppPreferences.presentationHistory.clear();
        CSPresentationManager.presentationEnabled = false;
    }

    @After
    public void forgetPreferences() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // The helper keeps the answer in a static field too, which outlives this test.
        CSAppSharedPreferencesHelper.setConfirmPrivacy(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void welcomeAndPrivacyOnlyOnFirstStart() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        MainActivity first = start(app);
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

    private static MainActivity start(Application app) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }
}
