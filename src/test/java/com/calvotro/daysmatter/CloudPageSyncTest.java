package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.calvotro.clover_cloud.cloudpage.page.CSCloudPageActivity;
import com.calvotro.daysmatter.cloudpage.CloudPages;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.ui.activity.CamGuideActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * The cloud storage page's own cells and its sync action: the page shows the app's nav bar and sync
 * status header; while sync is off the header's link opens the usage guide, and once the user is pro
 * a tap on the header runs the app's sync, which pushes the event saved on the device to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPageSyncTest {
    final CloudSyncEventsTest account = new CloudSyncEventsTest();

    @After
    public void stop() throws Exception {
        account.stop();
    }

    @Test
    public void syncHeaderTapPushesTheSavedEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).checkActivities(true);
        account.signUpAnn(app);
        Realm realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(app, realm, new RealmDateContentModel(null, 1, System.currentTimeMillis(), 0L, false, false, "Trip to Lisbon", 0, 0));
        realm.close();
        CloudSyncEventsTest.waitFor(() -> CloudSyncEventsTest.waitingCommits() == 1);

        CloudPages.controller(app).openActivityPage(app, CloudPages.STORAGE_URL, CloudPages.STORAGE_URL, null);
        Activity page = Robolectric.buildActivity(CSCloudPageActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        List<String> texts = new ArrayList<>();
        String how = app.getString(R.string.dm_sync_how);
        CloudSyncEventsTest.waitFor(() -> {
            texts.clear();
            LauncherScreen.collect(page.getWindow().getDecorView(), texts);
            return texts.contains("Cloud") && texts.contains(how);
        });
        // while sync is off the header offers the usage guide
        LauncherScreen.click(withText(page.getWindow().getDecorView(), how));
        android.content.Intent toGuide = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CamGuideActivity.class.getName(), toGuide.getComponent().getClassName());
        // the signed-in user's guide opens and resumes; the shared presenter holds it only while it is in front
        ActivityController<CamGuideActivity> guide = Robolectric.buildActivity(CamGuideActivity.class, toGuide).setup();
        assertSame(guide.get(), CloudPresenter.getInstance().view);
        guide.pause();
        assertNull(CloudPresenter.getInstance().view);
        guide.resume();
        assertSame(guide.get(), CloudPresenter.getInstance().view);
        guide.pause().stop().destroy();
        assertNull(CloudPresenter.getInstance().view);

        CloudSessionManager.getInstance(app).applyPaidStatus(Collections.singletonMap("dmtr_pro", 1));
        assertTrue(CloudSyncEventsTest.names(account.server).isEmpty());
        LauncherScreen.click((View) page.findViewById(R.id.idle_icon).getParent());
        CloudSyncEventsTest.waitFor(() -> CloudSyncEventsTest.names(account.server).contains("Trip to Lisbon") && !SyncPrefs.debugMode);
    }

    static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
