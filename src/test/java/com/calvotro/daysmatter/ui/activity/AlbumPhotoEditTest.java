/*
 * Follows one photo from an event's album to the editor, under Robolectric. The test stores an
 * event ten days ahead and saves one green PNG to it through CamPresenter. It then starts
 * CamEventActivity through its companion starter and switches the pager to the timeline page. From
 * there it taps the first photo row and builds each next activity from the intent the previous
 * screen started. The last asserts check that the editor's serialized photo extra matches both the
 * timeline's first photo and the event.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.calvotro.daysmatter.CamPhotosFragment;
import com.calvotro.daysmatter.CamPresenter;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.models.RealmDateContentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** A photo tapped in an event's album timeline opens full screen; its edit button opens the editor on it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPhotoEditTest {

    @Test
    public void tappedPhotoOpensTheViewerAndItsEditButtonTheEditor() throws Exception {
        // With activity checking on, Robolectric refuses intents to activities missing from the
        // manifest, so each hop below also proves that its screen is registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 10);
        RealmDateContentModel event = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Trip", 0, 0);
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(app, realm, event, false);
        }
        // A tiny solid-colour bitmap is enough. It is written as a lossless PNG in the cache
        // directory so that savePhoto gets a file Uri to read from.
        Bitmap made = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        made.eraseColor(Color.GREEN);
        File png = new File(app.getCacheDir(), "green.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            made.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new CamPresenter(app).savePhoto(Uri.fromFile(png), event.getEventId(), null);

        CamEventActivity.Companion.start(app, event.getEventId());
        CamEventActivity album = Robolectric.buildActivity(CamEventActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Page 1 is taken to be the timeline. Idling the main looper lets the pager attach that
        // fragment before the fragment list is searched for it.
        album.binding.getPager().setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        CamPhotosFragment photos = null;
        for (androidx.fragment.app.Fragment f : album.getSupportFragmentManager().getFragments()) {
            if (f instanceof CamPhotosFragment) photos = (CamPhotosFragment) f;
        }
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // would be null without these two calls. The 400 by 800 area leaves room for the single
        // saved photo.
        photos.recyclerView.measure(0, 0);
        photos.recyclerView.layout(0, 0, 400, 800);
        LauncherScreen.tap(photos.recyclerView.getChildAt(0));

        // The tap is expected to start CamPhotoViewerActivity from the album activity. That
        // activity is then built from the very intent it was started with, so it receives the same
        // extras.
        Intent toViewer = shadowOf(album).getNextStartedActivity();
        assertEquals(CamPhotoViewerActivity.class.getName(), toViewer.getComponent().getClassName());
        CamPhotoViewerActivity viewer = Robolectric.buildActivity(CamPhotoViewerActivity.class, toViewer).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LauncherScreen.tap(viewer.binding.getActionButton());

        Intent toEditor = shadowOf(viewer).getNextStartedActivity();
        assertEquals(CamPhotoEditorActivity.class.getName(), toEditor.getComponent().getClassName());
        // The editor gets the whole photo model as a Serializable extra under "VALUE_PHOTO_MODEL".
        // Its image id must equal the first timeline photo's id, and its event id must equal the
        // stored event's id.
        RealmBackgroundImageModel photo = (RealmBackgroundImageModel) toEditor.getSerializableExtra("VALUE_PHOTO_MODEL");
        assertEquals(photos.getPhotos().get(0).getImageId(), photo.getImageId());
        assertEquals(event.getEventId(), photo.getEventId());
    }
}
