/*
 * Follows the picture-background path from launcher to detail, through the image picker's result,
 * into EditBackgroundActivity, and back to the detail. Each activity is built by hand, and results
 * are passed with receiveResult. A 120×80 red PNG written to the cache directory is the image the
 * picker returns. Where the app loads or saves off the main thread, the test polls the main looper
 * for up to 10 seconds. cardOf finds the detail's DateDetailFragment each time the card is needed.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Menu;
import android.widget.SeekBar;

import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.EditBackgroundActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * On an event's detail, tapping the card's background picks an image (a red PNG made here);
 * EditBackgroundActivity blurs it, sets black text and saves: the event keeps the picture and
 * the text colour, and the detail's card shows the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBackgroundTest {

    @Before
    public void noEventsYet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.systemScreens();
        LauncherScreen.clearEvents();
        LauncherScreen.enableClicks();
    }

    @Test
    public void pickedImageBecomesTheCardsBackground() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The PNG goes in the app's cache directory so a file Uri to it can be returned as the
        // picker's result.
        File png = new File(context.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 30);
        RealmDateContentModel event = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Wedding", 0, 0);
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(context, realm, event);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Waits until the launcher's adapter has at least one row before tapping.
        for (long end = System.currentTimeMillis() + 10000; home.adapter.getCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        home.listView.performItemClick(home.listView, 1, 1);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // On a card with no background yet, tapping layoutC starts the picker for a result.
        LauncherScreen.click(cardOf(detail).binding.layoutC);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A RESULT_OK with the file's Uri as data is what the detail receives from a real picker;
        // in response it starts the background editor.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // This is the editor intent the detail started after the picker result.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        EditBackgroundActivity editor = Robolectric.buildActivity(EditBackgroundActivity.class, edit).setup().get();
        ((SeekBar) editor.findViewById(R.id.custom_view_madius)).setProgress(40);
        LauncherScreen.click(editor.findViewById(R.id.button_black));
        LauncherScreen.click(editor.findViewById(R.id.button_confirm));
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            // The editor saves in an async transaction.
            RealmBackgroundImageModel stored = null;
            // Each round idles the looper and queries again; stored stays null until the async
            // save has committed.
            for (long end = System.currentTimeMillis() + 10000; stored == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                ShadowLooper.idleMainLooper();
                stored = RealmBackgroundImageModel.getModelByEventId(realm, event.getEventId());
            }
            assertNotNull(stored);
            // The stored text colour after pressing button_black must be 1.
            assertEquals(1, stored.getStyleSheet().getTextColor());
        }
        // The detail is handed this same code 4 below.
        assertEquals(4, shadowOf(editor).getResultCode());

        shadowOf(detail).receiveResult(edit, 4, new Intent());
        DateDetailFragment card = cardOf(detail);
        // The picture is polled for because it may load after receiveResult returns.
        for (long end = System.currentTimeMillis() + 10000; card.binding.imageView.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(card.binding.imageView.getDrawable());

        // with a background set, the button's next tap offers to change or remove it
        LauncherScreen.click(card.binding.layoutC);
        // ShadowPopupMenu reports the last popup shown, here the one opened by the second tap.
        Menu offered = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // The titles are compared as English text, so this depends on the default strings.
        assertEquals("Change background", offered.getItem(0).getTitle().toString());
        assertEquals("Remove background", offered.getItem(1).getTitle().toString());
    }

    private static DateDetailFragment cardOf(DetailActivity detail) {
        // Idling first lets pending fragment transactions commit before the fragment list is read.
        ShadowLooper.idleMainLooper();
        DateDetailFragment card = null;
        // If several DateDetailFragments exist, the last one listed is returned; if there are
        // none, null is returned.
        for (Object f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DateDetailFragment) {
                card = (DateDetailFragment) f;
            }
        }
        return card;
    }

    @After
    public void forgetProcessState() {
        LauncherScreen.forgetProcessState();
    }
}
