/*
 * Tests the inbox against the stub cloud server. An account is signed up, and the test waits until
 * it is logged in. Two messages are then posted for it on the server. The inbox is opened the way
 * the launcher's fourth tab does, through the user page's footer row. The test checks the listed
 * rows, taps the unread first one, and waits until the server records it as read. A reopened inbox
 * must then show that row read and the other still new.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.net.CSCloudNetController;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.ui.activity.InboxActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;
import com.google.android.material.tabs.TabLayout;
import com.calvotro.daysmatter.ui.activity.SignInActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.InboxRoutes;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The inbox from the launcher's iCity tab against the stand-in server's messages. */
@RunWith(RobolectricTestRunner.class)
public class InboxScreenTest extends AccountScreen {
    /** The inbox the user's page opens lists the two messages the server holds; opening the unread one marks it read there. */
    @Test
    public void inboxShowsTheServersMessagesAndMarksOneRead() throws Exception {
        CloudNetController.getInstance(app).signUpWithName("bobsmith", "bo@example.org", "secret1");
        // The messages are posted only once sign-in has finished and the app string is set, so the
        // inbox request belongs to this account.
        CloudSyncEventsTest.waitFor(() -> CloudSyncManager.isLoggedIn(app) && AppApplication.appString != null);
        // The returned token identifies the "Welcome" message on the server; readOnServer looks
        // for it after the tap.
        String welcome = InboxRoutes.post(server, "bobsmith", "Welcome", "Thanks for signing up", "https://example.org/1");
        InboxRoutes.post(server, "bobsmith", "Tips", "Pin an event", "https://example.org/2");

        // the launcher's iCity tab: the user's page, whose inbox row opens the inbox
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 3 is the fourth tab, whose page is the signed-in user's page cast below.
        click(((TabLayout) launcher.findViewById(com.calvotro.daysmatter.R.id.tab_layout)).getTabAt(3).view);
        UserSignedFragment userPage = (UserSignedFragment) launcher.userPage.currentPage;
        ActivityController<InboxActivity> controller = Robolectric.buildActivity(InboxActivity.class, inbox(launcher, userPage)).setup();
        android.widget.ListView list = controller.get().mList;
        // Rows load after setup, so the test waits until both messages are listed before reading
        // them.
        CloudSyncEventsTest.waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Welcome", ((android.widget.TextView) first.findViewById(com.calvotro.daysmatter.R.id.text_title)).getText().toString());
        // The text_new marker is visible for a message not yet read.
        assertEquals(View.VISIBLE, first.findViewById(com.calvotro.daysmatter.R.id.text_new).getVisibility());
        assertEquals("Pin an event", ((android.widget.TextView) list.getAdapter().getView(1, null, list)
                .findViewById(com.calvotro.daysmatter.R.id.text_summary)).getText().toString());

        // Opening the row must mark it read on the server, which the wait below checks through the
        // stub's stored state.
        click(first);
        CloudSyncEventsTest.waitFor(() -> readOnServer(welcome));
        controller.pause().stop().destroy();

        // opened again, the inbox shows the opened message read and the other still new
        ActivityController<InboxActivity> again = Robolectric.buildActivity(InboxActivity.class, inbox(launcher, userPage)).setup();
        android.widget.ListView relisted = again.get().mList;
        // The first row counts as read only when its text_new marker is GONE; the wait allows for
        // the list loading again.
        CloudSyncEventsTest.waitFor(() -> relisted.getAdapter().getCount() == 2 && relisted.getAdapter().getView(0, null, relisted)
                .findViewById(com.calvotro.daysmatter.R.id.text_new).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, relisted.getAdapter().getView(1, null, relisted).findViewById(com.calvotro.daysmatter.R.id.text_new).getVisibility());
        again.pause().stop().destroy();
    }

    /** Taps the user's page's inbox row: the inbox screen it starts. */
    static android.content.Intent inbox(MainActivity launcher, UserSignedFragment userPage) {
        // Tapping the footer row may start other activities first, so started intents are skipped
        // until one names InboxActivity.
        click(userPage.footerView);
        android.content.Intent started = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        while (!InboxActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        }
        return started;
    }

    boolean readOnServer(String token) {
        synchronized (server) {
            // The stub's state is read under the server's monitor. The result is true only when an
            // inbox entry for "bobsmith" has this token and its "read" flag is true.
            return server.state.inbox.get("bobsmith").stream().anyMatch(e -> e.get("token").getAsString().equals(token) && e.get("read").getAsBoolean());
        }
    }

}
