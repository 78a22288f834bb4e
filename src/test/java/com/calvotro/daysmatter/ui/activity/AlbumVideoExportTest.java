/*
 * Tests the video export reached from an event album's Share button. The shareAlbum helper nulls
 * the PurchaseManager singleton by reflection and, for pro, saves a local "pro" purchase. It then
 * clears the stored photos and saves an event with a red and a blue photo. Next it opens the
 * album, taps Share and builds VideoExportActivity from the started intent, checking that the
 * draft holds both photos. The tests then export as pro and count the image markers in the output,
 * narrow the photos to one through CamEventManagerActivity, and export unpaid, expecting the gate
 * and no written file.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.CamPresenter;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.PurchaseManager;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.TrialController;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.videoexport.VideoExportState;
import com.calvotro.daysmatter.videoexport.VideoSourceSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;

/** The album's Share opens the video export on the event's photos: a pro user's export writes the file, an unpaid user meets the gate. */
@RunWith(RobolectricTestRunner.class)
public class AlbumVideoExportTest {

    /** An event with a red and a blue photo; its album's Share tapped: the export screen it opened. */
    private VideoExportActivity shareAlbum(boolean pro) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        // The static "instance" field is set to null so that a PurchaseManager created by an
        // earlier test in the same process is dropped. Only then is this test's purchase, if any,
        // saved.
        Field purchases = PurchaseManager.class.getDeclaredField("instance");
        purchases.setAccessible(true);
        purchases.set(null, null);
        if (pro) {
            PurchaseManager.Companion.getInstance(app).saveLocalPurchase("pro", "{}");
        }
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            // All stored photos are removed so that the album source below holds exactly the two
            // photos saved here.
            realm.beginTransaction();
            realm.delete(RealmBackgroundImageModel.class);
            realm.commitTransaction();
        }
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 10);
        RealmDateContentModel event = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Trip", 0, 0);
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel.saveSync(app, realm, event, false);
        }
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            // The file name comes from the colour's int value, so the red and blue files get
            // different names and neither overwrites the other.
            File png = new File(app.getCacheDir(), color + ".png");
            Bitmap bitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            new CamPresenter(app).savePhoto(Uri.fromFile(png), event.getEventId(), null);
        }

        CamEventActivity.Companion.start(app, event.getEventId());
        CamEventActivity album = Robolectric.buildActivity(CamEventActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        LauncherScreen.tap(album.binding.getShareButton());
        shadowOf(Looper.getMainLooper()).idle();
        Intent toExport = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoExportActivity.class.getName(), toExport.getComponent().getClassName());
        VideoExportActivity export = Robolectric.buildActivity(VideoExportActivity.class, toExport).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The draft's source snapshot is cast to Album. Sharing from an album must yield an album
        // source that names this event and holds both of its photos.
        VideoSourceSnapshot.Album source = (VideoSourceSnapshot.Album) export.getDraftViewModel().getDraftState().getDraft().getValue().toSourceSnapshot();
        assertEquals(event.getEventId(), source.getEvent().getEventId());
        assertEquals(2, source.getItems().size());
        return export;
    }

    /** Taps the toolbar's Export. */
    private static void tapExport(VideoExportActivity export) {
        // The Export button belongs to the TrialController rather than the activity's own binding,
        // so the tap goes through the controller.
        LauncherScreen.tap(export.getTrialController().getExportButton());
    }

    @Test
    public void proUsersExportOfTheAlbumsTwoPhotosIsWritten() throws Exception {
        VideoExportActivity export = shareAlbum(true);
        tapExport(export);
        // Polls the exporter's state every 20 ms, idling the main looper each time, until it is
        // Done or Failed or 10 s of wall time have passed. If the result is Failed or the wait
        // times out, the cast to Done below throws and the test fails.
        VideoExportState state = export.getExportSession().getExporter().getState().getValue();
        for (long end = System.currentTimeMillis() + 10000; !(state instanceof VideoExportState.Done)
                && !(state instanceof VideoExportState.Failed) && System.currentTimeMillis() < end; state = export.getExportSession().getExporter().getState().getValue()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        File file = ((VideoExportState.Done) state).getFile();
        byte[] bytes = Files.readAllBytes(file.toPath());
        int frames = 0;
        // Counts the byte pairs FF D8, the JPEG start-of-image marker, across the whole written
        // file. Exporting the two photos is expected to give exactly two.
        for (int i = 0; i + 1 < bytes.length; i++) {
            if ((bytes[i] & 0xff) == 0xff && (bytes[i + 1] & 0xff) == 0xd8) frames++;
        }
        assertEquals(2, frames);
        // A pro export leaves the trial controller without a gate view.
        assertNull(export.getTrialController().getGateView());
    }

    @Test
    public void photosOptionHandsTheChosenPhotosBack() throws Exception {
        VideoExportActivity export = shareAlbum(false);
        RecyclerView options = export.binding.getVideoExportOptionList();
        // The option list is laid out so that its rows exist. Row 0 is taken to be the photos
        // option, whose tap starts CamEventManagerActivity.
        options.measure(0, 0);
        options.layout(0, 0, 600, 100);
        LauncherScreen.tap(options.getChildAt(0));
        Intent toManager = shadowOf(export).getNextStartedActivity();
        ActivityController<CamEventManagerActivity> controller = Robolectric.buildActivity(CamEventManagerActivity.class, toManager).setup();
        CamEventManagerActivity manager = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = manager.binding.getRecyclerView();
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 800);
        // A tap on the first grid cell and then on the primary button must finish the manager with
        // a result. receiveResult then hands that code and intent to the export screen as if the
        // manager had returned to it.
        LauncherScreen.tap(grid.getChildAt(0));
        LauncherScreen.tap(manager.binding.getPrimaryButton());
        assertTrue(manager.isFinishing());
        shadowOf(export).receiveResult(toManager, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        // The manager's lifecycle is ended only after its result has been read and delivered.
        controller.pause().stop().destroy();
        // The rebuilt snapshot must now hold one photo, so the choice made in the manager replaced
        // the draft's earlier two.
        VideoSourceSnapshot.Album source = (VideoSourceSnapshot.Album) export.getDraftViewModel().getDraftState().getDraft().getValue().toSourceSnapshot();
        assertEquals(1, source.getItems().size());
    }

    @Test
    public void unpaidUserMeetsTheGateAndNothingIsWritten() throws Exception {
        VideoExportActivity export = shareAlbum(false);
        tapExport(export);
        // Without a purchase the tap stops at the GATE stage and shows a gate view. The exporter
        // stays Idle, and the video_export folder under the files directory is absent or empty.
        assertEquals(TrialController.Stage.GATE, export.getTrialController().getStage());
        assertNotNull(export.getTrialController().getGateView());
        assertTrue(export.getExportSession().getExporter().getState().getValue() instanceof VideoExportState.Idle);
        File folder = new File(export.getFilesDir(), "video_export");
        assertTrue(!folder.exists() || folder.list().length == 0);
    }
}
