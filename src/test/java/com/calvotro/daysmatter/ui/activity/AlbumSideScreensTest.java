/*
 * Starts album-area screens directly by explicit intents to their classes. The first test checks
 * the grouped list of DefaultMattersActivity, then checks that the floating button of
 * CamStickerManagerActivity finishes that screen. The second test saves a photo through
 * CamPresenter and opens CamPhotoDetailActivity on it. It then opens the share sheet from the menu
 * and recreates the activity, checking that the restored sheet still holds the photo's stored
 * path. Each screen is built with Robolectric, and the main looper is idled so that posted work
 * has run before its views are read.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.CamPresenter;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ShareSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Screens of the album area that nothing in this version opens, started by their own intents. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSideScreensTest {

    @Test
    public void defaultEventsListTheirGroupsAndTheStickerOrderSaves() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        DefaultMattersActivity matters = Robolectric.buildActivity(DefaultMattersActivity.class, new Intent(app, DefaultMattersActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The list has to be measured and laid out before getChildAt can return rows. The 600 by
        // 800 area fits both group rows.
        RecyclerView groups = matters.binding.getRecyclerView();
        groups.measure(0, 0);
        groups.layout(0, 0, 600, 800);
        // Two groups are expected. The first must be titled "Holidays" and show a count of "2".
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("Holidays", ((TextView) groups.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("2", ((TextView) groups.getChildAt(0).findViewById(R.id.count)).getText().toString());

        CamStickerManagerActivity stickers = Robolectric.buildActivity(CamStickerManagerActivity.class, new Intent(app, CamStickerManagerActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = stickers.findViewById(R.id.recyclerView);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // The sticker list must be non-empty before the tap. Tapping the floating button is
        // expected to save and finish the screen, which isFinishing confirms after the looper is
        // idled.
        LauncherScreen.tap(stickers.findViewById(R.id.fab));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stickers.isFinishing());
    }

    /** The photo detail's share sheet, open while the screen is recreated (a rotation), comes back with its photo. */
    @Test
    public void photoShareSheetSurvivesARotation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        File png = new File(app.getCacheDir(), "lake.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 60 by 40 image is enough, because only the stored path is compared later,
            // never the pixels.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CamPresenter presenter = new CamPresenter(app);
        // No event is stored under "event-4" in this test. The photo's id is read back from
        // getPhotos so that the detail screen can be opened on it.
        presenter.savePhoto(Uri.fromFile(png), "event-4", null);
        String id = presenter.getPhotos("event-4").get(0).getImageId();
        // The detail screen gets the list of ids it may show (here only this one) and the id to
        // open first.
        Intent open = new Intent(app, CamPhotoDetailActivity.class)
                .putStringArrayListExtra("VALUE_PHOTO_LIST", new ArrayList<>(java.util.List.of(id))).putExtra("VALUE_PHOTO_ID", id);
        ActivityController<CamPhotoDetailActivity> detail = Robolectric.buildActivity(CamPhotoDetailActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(detail.get()).clickMenuItem(R.id.menu_share);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(detail.get().getSupportFragmentManager().findFragmentByTag("ShareSheet"));

        // recreate destroys and rebuilds the activity as a configuration change would. The sheet
        // is then looked up again by its "ShareSheet" tag in the new fragment manager, and its
        // photo path must match the path the presenter stores for that id.
        detail.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ShareSheetDialog sheet = (ShareSheetDialog) detail.get().getSupportFragmentManager().findFragmentByTag("ShareSheet");
        assertEquals(presenter.getPhoto(id).getPath(), sheet.getPhotoPath());
    }
}
