/*
 * Checks that photos picked from an event's album screen reach storage, the overview count and the
 * timeline. The test first empties the stored photos and saves one event due in ten days. It then
 * opens CamEventActivity and answers its image picker with a hand-built two-item ClipData. After
 * that it reads the overview's title, then switches to the timeline page to compare each row's
 * pixel colour, time text, event id and storage folder. The png helper makes the picked files, and
 * every view read is preceded by idling the main looper so that posted work has run.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.daysmatter.CamOverviewFragment;
import com.calvotro.daysmatter.CamPhotosFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

/** Two photos picked on an event's album screen are saved into its album, counted on its overview and shown in its timeline. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPhotosTest {

    /**
     * Writes a 6 by 6 bitmap filled with the given colour to the cache directory as a PNG and
     * returns its file Uri. Reusing a name overwrites the earlier file. The colour is what the
     * timeline check later reads back at pixel (2, 2).
     */
    private Uri png(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void twoPickedPhotosAreAddedToTheEventsAlbumAndTimeline() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.systemScreens();
        Application app = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // Every stored RealmBackgroundImageModel is deleted first so that photos left by other
        // tests cannot change the counts of two asserted below.
        realm.beginTransaction();
        realm.delete(RealmBackgroundImageModel.class);
        realm.commitTransaction();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 10);
        RealmDateContentModel event = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Trip", 0, 0);
        RealmDateContentModel.saveSync(app, realm, event, false);
        realm.close();

        CamEventActivity.Companion.start(app, event.getEventId());
        Intent opened = shadowOf(app).getNextStartedActivity();
        ActivityController<CamEventActivity> controller = Robolectric.buildActivity(CamEventActivity.class, opened).setup();
        CamEventActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The event is due ten calendar days from now, so the header's day number is expected to
        // read "10".
        assertEquals("10", activity.binding.getDaysNumber().getText().toString());

        // Advances the main looper by one second of simulated time, so that delayed work queued
        // during setup has run before the add button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.binding.getAddButton().performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", picker.intent.getType());
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // The picker's reply is built by hand: a ClipData with two file Uris, red first and blue
        // second. That order is the one the timeline rows are checked in.
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("photos", png("red.png", Color.RED));
        clip.addItem(new ClipData.Item(png("blue.png", Color.BLUE)));
        picked.setClipData(clip);
        // Delivers the reply as if the picker had returned RESULT_OK to the request it was given.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        // Fragment 0 is expected to be the overview, and its title must count the two saved photos
        // as "2 photos".
        androidx.fragment.app.Fragment overview = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(overview instanceof CamOverviewFragment);
        assertEquals("2 photos", ((TextView) overview.getView().findViewById(R.id.title)).getText().toString());

        activity.binding.getPager().setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        CamPhotosFragment photos = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CamPhotosFragment) photos = (CamPhotosFragment) f;
        }
        // Both picked photos must appear in the timeline's adapter. The measure and layout below
        // then create the row views that the pixel checks read.
        assertEquals(2, photos.recyclerView.getAdapter().getItemCount());
        photos.recyclerView.measure(0, 0);
        photos.recyclerView.layout(0, 0, 400, 800);
        // The colour is read at pixel (2, 2) of each row's decoded bitmap. The first row must be
        // red and the second blue, which shows that the images were loaded from the saved files in
        // pick order.
        int red = ((BitmapDrawable) ((ImageView) photos.recyclerView.getChildAt(0).findViewById(R.id.photo_image_view)).getDrawable()).getBitmap().getPixel(2, 2);
        int blue = ((BitmapDrawable) ((ImageView) photos.recyclerView.getChildAt(1).findViewById(R.id.photo_image_view)).getDrawable()).getBitmap().getPixel(2, 2);
        assertEquals(Color.RED, red);
        assertEquals(Color.BLUE, blue);
        assertTrue(((TextView) photos.recyclerView.getChildAt(0).findViewById(R.id.time)).getText().length() > 0);
        // Each saved photo must belong to the event. Its stored path must sit in a directory named
        // album, not in the cache directory where the picked PNGs were written.
        for (RealmBackgroundImageModel photo : photos.getPhotos()) {
            assertEquals(event.getEventId(), photo.getEventId());
            assertTrue(new File(photo.getPath()).getParentFile().getName().equals("album"));
        }
        // Drives the activity through pause, stop and destroy so that its lifecycle ends inside
        // the test.
        controller.pause().stop().destroy();
    }
}
