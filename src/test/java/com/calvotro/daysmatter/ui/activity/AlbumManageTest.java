/*
 * Saves an event due in ten days, adds two small PNG photos to it through CamPresenter, opens its
 * album, and starts the manager from the album's Manage menu item. There it lays out the photo
 * grid, selects the first photo and deletes it. The presenter then reports one photo left, the
 * second, the first photo's file is gone, and the grid shrinks to one cell.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.CamPresenter;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/** The album's Manage opens the manager on the event's photos; a selected photo is deleted from the album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumManageTest {

    @Test
    public void manageSelectsAndDeletesAPhotoOfTheAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 10);
        RealmDateContentModel event = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Trip", 0, 0);
        // try-with-resources closes the realm once the event is saved, before any screen opens.
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(app, realm, event, false);
        }
        CamPresenter presenter = new CamPresenter(app);
        for (String name : new String[] {"a.png", "b.png"}) {
            File png = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Both photos are attached to the event's id, which gives the manager its two cells
            // below.
            presenter.savePhoto(Uri.fromFile(png), event.getEventId(), null);
        }

        CamEventActivity.Companion.start(app, event.getEventId());
        CamEventActivity album = Robolectric.buildActivity(CamEventActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The pager moves to its second page without smooth scrolling, and the looper is idled so
        // that change settles before the menu item is clicked.
        album.binding.getPager().setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(album).clickMenuItem(R.id.action_manager);
        Intent toManager = shadowOf(album).getNextStartedActivity();
        assertEquals(CamEventManagerActivity.class.getName(), toManager.getComponent().getClassName());

        CamEventManagerActivity manager = Robolectric.buildActivity(CamEventManagerActivity.class, toManager).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = manager.binding.getRecyclerView();
        // Measure spec 0 is unspecified mode with size 0; the explicit layout then gives the grid
        // 600 by 800 so it has child views for getChildAt.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 800);
        assertEquals(2, grid.getAdapter().getItemCount());
        // With nothing selected the primary button is disabled; after one tap its label ends with
        // the selection count, "(1)".
        assertFalse(manager.binding.getPrimaryButton().isEnabled());
        LauncherScreen.tap(grid.getChildAt(0));
        assertTrue(((CheckBox) grid.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(manager.binding.getPrimaryButton().getText().toString().endsWith("(1)"));

        // The list is read before deleting so the test can tell which photo went: the first grid
        // cell is expected to be the first photo here.
        List<RealmBackgroundImageModel> before = presenter.getPhotos(event.getEventId());
        LauncherScreen.tap(manager.binding.getDeleteButton());
        shadowOf(Looper.getMainLooper()).idle();
        List<RealmBackgroundImageModel> after = presenter.getPhotos(event.getEventId());
        assertEquals(1, after.size());
        assertEquals(before.get(1).getImageId(), after.get(0).getImageId());
        // The deleted photo's file is removed from disk, not only from the album.
        assertFalse(new File(before.get(0).getPath()).exists());
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
