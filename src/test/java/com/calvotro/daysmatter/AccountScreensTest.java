/*
 * Drives one account through the launcher's screens with Robolectric: sign-up on the iCity tab, a
 * nickname edit and sign-out in the settings, then a refused and an accepted sign-in. Each step is
 * checked against the app's login state, the fragment the user page shows, and the server's
 * recorded users and sessions. The steps must run in this order because each one relies on the
 * sign-in state the one before left. Waits go through CloudSyncEventsTest.waitFor because the
 * results arrive asynchronously. A second test calls CSSettingListAdapter.getView directly to
 * check that rebinding a recycled row does not write into the user entity.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_cloud.net.CSCloudNetController;
import com.calvotro.clover_cloud.ui.adapter.CSSettingListAdapter;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.ui.activity.InboxActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.activity.SignInActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.ui.fragment.MoreFragment;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;
import com.google.android.material.tabs.TabLayout;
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
/**
 * The account from the launcher's iCity tab against the stand-in server: sign up, a new nickname
 * sent from the profile page, sign out in the settings, a wrong password refused with the app's
 * message, and sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AccountScreen {
    /**
     * Runs the whole account life cycle in one test, because sign-out and the later sign-in need
     * the session that the sign-up step creates.
     */
    @Test
    public void signUpSignOutAndSignInAgainWhileAWrongPasswordIsRefused() throws Exception {
        // the launcher's iCity tab: the sign-in page without a user, the user's page once signed up there
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the iCity tab. With nobody signed in, the user page must show PopupFragment,
        // which holds the sign-up and sign-in forms used below.
        click(((TabLayout) launcher.findViewById(com.calvotro.daysmatter.R.id.tab_layout)).getTabAt(3).view);
        assertTrue(launcher.userPage.currentPage instanceof PopupFragment);
        View screen = launcher.userPage.getView();
        // Two similar ids: cs_button_sign_up opens the sign-up form, and cs_button_signup sends it
        // once the fields and the confirm box are set.
        click(screen.findViewById(R.id.cs_button_sign_up));
        type(screen, R.id.edit_signup_email, "ann@example.org");
        type(screen, R.id.edit_signup_name, "annsmith");
        type(screen, R.id.edit_signup_password, "secret1");
        click(screen.findViewById(R.id.cs_check_confirm));
        click(screen.findViewById(R.id.cs_button_signup));
        // Both conditions are needed, since the login state alone does not show that the user page
        // has swapped to UserSignedFragment.
        CloudSyncEventsTest.waitFor(() -> CloudSyncManager.isLoggedIn(app) && launcher.userPage.currentPage instanceof UserSignedFragment);
        // Runs pending main-looper work so the signed-in page has bound the account name before it
        // is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The signed-in page shows the account name with an @ prefix.
        assertEquals("@annsmith", ((UserSignedFragment) launcher.userPage.currentPage).usernameView.getText().toString());
        // Keeps the sign-up session key so the last check can prove that the later sign-in got a
        // different one.
        String signUpSession = AppApplication.appString;

        // signed out in the settings, opened from the launcher's More tab: the signed-in list's sign-out row
        launcher.viewPager.setCurrentItem(4);
        // Page 4 is the More tab; idling lets the pager settle on it before its fragment is
        // fetched through the adapter.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        click(((MoreFragment) launcher.viewPager.getAdapter().instantiateItem(launcher.viewPager, 4)).mButtonSetting);
        // The settings button starts SettingActivity for a result, but Robolectric only records
        // the intent, so the test builds the activity from that intent itself.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class,
                org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivityForResult().intent).setup();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ListView rows = settings.get().mListSetting;
        View signOut = null, profile = null;
        // Scans only the list's laid-out children: the sign-out row is found by its localized
        // title and the profile row by the account name. Either stays null if its row is not among
        // those children.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(com.calvotro.daysmatter.R.id.title);
            if (title != null && app.getString(com.calvotro.daysmatter.R.string.settings_sign_out).contentEquals(title.getText())) {
                signOut = rows.getChildAt(i);
            }
            if (title != null && "annsmith".contentEquals(title.getText())) {
                profile = rows.getChildAt(i);
            }
        }
        // the profile row's page: only the nickname changed, sent with Done
        click(profile);
        // The profile row starts a second SettingActivity without a result, so this intent is read
        // with getNextStartedActivity from the settings activity's shadow.
        ActivityController<SettingActivity> page = Robolectric.buildActivity(SettingActivity.class,
                org.robolectric.Shadows.shadowOf(settings.get()).getNextStartedActivity()).setup();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Child 3 of the profile page's list is the nickname row; its edit_input field receives
        // the new value.
        type(page.get().infoFragment.listView.getChildAt(3), R.id.edit_input, "Ann S.");
        // The Done menu item sends the profile. The wait then rereads the server's stored user
        // until its nickname field matches.
        org.robolectric.Shadows.shadowOf(page.get()).clickMenuItem(com.calvotro.daysmatter.R.id.menu_done);
        CloudSyncEventsTest.waitFor(() -> "Ann S.".equals(server.state.users.get("annsmith").get("nickname").getAsString()));
        // The profile page is torn down first, so the settings activity is the one left to take
        // the sign-out row's click.
        page.pause().stop().destroy();
        click(signOut);
        // Sign-out counts as done once the login state is cleared and the settings activity is
        // finishing.
        CloudSyncEventsTest.waitFor(() -> !CloudSyncManager.isLoggedIn(app) && settings.get().isFinishing());

        // back on the iCity tab: the sign-in page again
        click(((TabLayout) launcher.findViewById(com.calvotro.daysmatter.R.id.tab_layout)).getTabAt(3).view);
        // After sign-out, the iCity tab must be back on the sign-in fragment.
        assertTrue(launcher.userPage.currentPage instanceof PopupFragment);
        screen = launcher.userPage.getView();
        // The same id pattern as for sign-up: cs_button_sign_in opens the form and
        // cs_button_signin sends it.
        click(screen.findViewById(R.id.cs_button_sign_in));
        type(screen, R.id.edit_signin_name, "annsmith");
        type(screen, R.id.edit_signin_password, "guessed");
        click(screen.findViewById(R.id.cs_button_signin));
        // the refused sign-in's 401 first tells that the sign-in has expired, then gives the server's text
        CloudSyncEventsTest.waitFor(() -> ShadowToast.showedToast("Wrong username or password"));
        // The refusal must leave the app signed out, with the user page still on the sign-in
        // fragment.
        assertFalse(CloudSyncManager.isLoggedIn(app));
        assertTrue(launcher.userPage.currentPage instanceof PopupFragment);

        // The form is reused as it is: only the password field is retyped, with the sign-up
        // password.
        type(screen, R.id.edit_signin_password, "secret1");
        click(screen.findViewById(R.id.cs_button_signin));
        CloudSyncEventsTest.waitFor(() -> CloudSyncManager.isLoggedIn(app) && launcher.userPage.currentPage instanceof UserSignedFragment);
        // a new session of the account's
        assertTrue(AppApplication.appString != null && !AppApplication.appString.equals(signUpSession));
        // The server's session table maps the new session key back to the account's name.
        assertEquals("annsmith", server.state.sessions.get(AppApplication.appString));
    }

    /** The profile list's recycling: the name row, scrolled off, comes back as the location row. */
    @Test
    public void aRecycledProfileRowLeavesTheNicknameAsItWas() {
        // A plain Activity supplies the context that both the adapter and the ListView are built
        // with.
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CSUserEntity user = new CSUserEntity().setNickname("Ann S.")
                .setInfo(new CSUserEntity.InfoEntity().setLocation("Lisbon"));
        CSSettingListAdapter adapter = new CSSettingListAdapter(page).setUserEntity(user).setSettingTypes(new int[] {
                CSSettingListAdapter.CS_SETTING_TYPE_USER_NAME, CSSettingListAdapter.CS_SETTING_TYPE_USER_LOCATION});
        ListView list = new ListView(page);
        // Row 0's view (the name row) is passed as convertView for row 1 (the location row), which
        // is how a ListView reuses a row that has scrolled off. The asserts check that this
        // rebinding changed neither value in the user entity.
        adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("Ann S.", user.getNickname());
        assertEquals("Lisbon", user.getInfo().getLocation());
    }

}
