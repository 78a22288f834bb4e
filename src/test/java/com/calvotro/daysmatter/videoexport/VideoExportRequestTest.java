/*
 * Builds VideoExportDraft objects from nested snapshots, using a hand-written TemplateCatalog that
 * knows only template 10. It then checks what each draft derives. For the ExportRequest, that is
 * its local error, sub-template and photo order. For the resolved VideoExportConfig, that is its
 * availability and the frame list and durations computed from it. The album source's parcel round
 * trip is checked as well. The photos are real PNG files in the app's files directory, so the
 * request's URIs point at readable data.
 */
package com.calvotro.daysmatter.videoexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;

import com.calvotro.daysmatter.AlbumSort;
import com.calvotro.daysmatter.AlbumSpeed;
import com.calvotro.daysmatter.CountdownFrameList;
import com.calvotro.daysmatter.CountdownSpeed;
import com.calvotro.daysmatter.TemplateCatalog;
import com.calvotro.daysmatter.VideoEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The request a video export of an event builds from the event and its album photos. */
@RunWith(RobolectricTestRunner.class)
public class VideoExportRequestTest {

    /**
     * Milliseconds per day: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;

    /** Template 10 (the one a new draft starts with) is a non-live template with sub-template "a". */
    private final TemplateCatalog catalog = new TemplateCatalog() {
        @Override
        public TemplateCatalog.Template findTemplate(int templateId) {
            // Any other id gives null; the tests use 99 to get a missing template.
            if (templateId != 10) return null;
            TemplateCatalog.SubTemplate sub = new TemplateCatalog.SubTemplate("a", "thumb_a");
            return new TemplateCatalog.Template(10, false, "a", Collections.singletonList(sub));
        }

        @Override
        public TemplateCatalog.SubTemplate findSubTemplate(int templateId, String subTemplateId) {
            return templateId == 10 && subTemplateId.equals("a") ? new TemplateCatalog.SubTemplate("a", "thumb_a") : null;
        }
    };

    /**
     * Writes an 8×8 ARGB bitmap as PNG to filesDir/name and returns its file URI. PNG is lossless,
     * so the quality argument of 100 has no effect.
     */
    private Uri photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Every call shares the same event "event-1" and the same day and countdown selections. It
     * uses the STAR effect, normal speeds and DATE_ASCENDING album order; only album use, the
     * photo list and the template id vary.
     */
    private VideoExportDraft draft(boolean usesAlbum, List<VideoAlbumItemSnapshot> photos, int templateId) {
        VideoDaySelectionSnapshot days = new VideoDaySelectionSnapshot(0, 100, 0, 100, 0, 100, 30, 0, 10, 0, null, null);
        VideoEventSnapshot event = new VideoEventSnapshot("event-1", "Trip", 30 * DAY, null, false, 0, false,
                null, null, false, days, null);
        // These countdown values are what the frame list [30, 20, 10, 0] asserted later is derived
        // from.
        VideoCountdownSelectionSnapshot countdown = new VideoCountdownSelectionSnapshot(30, 0, 10);
        VideoSourceStateSnapshot state = new VideoSourceStateSnapshot(event, usesAlbum, countdown, photos, 0, null);
        return new VideoExportDraft(state, false, templateId, null, VideoEffect.STAR, CountdownSpeed.NORMAL,
                AlbumSpeed.NORMAL, AlbumSort.DATE_ASCENDING, null, null, "", "", false);
    }

    @Test
    public void albumExportBuildsItsRequestFromTheEventAndItsPhotos() throws Exception {
        VideoAlbumItemSnapshot later = new VideoAlbumItemSnapshot("p2", photo("p2.png"), 5 * DAY, 2L, -25, 25);
        VideoAlbumItemSnapshot earlier = new VideoAlbumItemSnapshot("p1", photo("p1.png"), 2 * DAY, 1L, -28, 28);
        // The photos are passed later-first. p1 carries the smaller third value (2 days against
        // 5), so the p1-then-p2 assertion shows the request reorders them.
        VideoExportDraft draft = draft(true, Arrays.asList(later, earlier), 10);

        ExportRequest request = draft.toExportRequest(catalog);
        // No local error means template 10 was found and the request can be built.
        assertNull(request.getLocalError());
        assertEquals("a", request.getSubTemplateId());
        assertEquals(2, request.getAlbumItemCount());
        VideoSourceSnapshot.Album album = (VideoSourceSnapshot.Album) request.getSource();
        assertEquals("event-1", album.getEvent().getEventId());
        assertEquals(Arrays.asList("p1", "p2"), Arrays.asList(album.getItems().get(0).getImageId(), album.getItems().get(1).getImageId()));
        // The URI still points at the PNG written by photo, so the file has content.
        assertTrue(new File(album.getItems().get(0).getImageUri().getPath()).length() > 0);

        VideoExportConfig config = draft.resolveConfig(catalog);
        // Ready is a singleton, so identity is enough.
        assertSame(VideoExportAvailability.Ready.INSTANCE, config.availability());
        // 1 s opening + 2 photos of 2 s + 1.5 s for the star effect.
        assertEquals(6_500_000L, new VideoDurationCalculator().albumDurationUs(album.getItems().size(), config.getAlbumSpeed(), config.getEffect()));

        // The request survives the parcel the export screen keeps it in.
        Parcel parcel = Parcel.obtain();
        // The parcel is rewound to position 0 after writing so CREATOR reads from the start. The
        // equality check relies on Album's equals.
        album.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(album, VideoSourceSnapshot.Album.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void countdownExportCountsItsDaysAndAnUnknownTemplateIsAnError() {
        VideoExportDraft draft = draft(false, Collections.<VideoAlbumItemSnapshot>emptyList(), 10);
        VideoExportConfig config = draft.resolveConfig(catalog);
        // The frames count down from 30 to 0 in steps of 10, which is 3 steps.
        assertEquals(Arrays.asList(30, 20, 10, 0), CountdownFrameList.INSTANCE.of(config));
        // 1 s opening + 3 steps of 1 s + 2 s hold + 1.5 s effect.
        assertEquals(7_500_000L, new VideoDurationCalculator().countdownDurationUs(3, config.getEffect(), config.getCountdownSpeed()));

        // Template 99 is unknown to the catalog, so the request carries MissingTemplateError
        // instead of failing.
        ExportRequest missing = draft(false, Collections.<VideoAlbumItemSnapshot>emptyList(), 99).toExportRequest(catalog);
        assertTrue(missing.getLocalError() instanceof ExportError.MissingTemplateError);
        // A fresh draft with the same unknown template resolves to an Unavailable config rather
        // than Ready.
        assertTrue(draft(false, Collections.<VideoAlbumItemSnapshot>emptyList(), 99).resolveConfig(catalog).availability()
                instanceof VideoExportAvailability.Unavailable);
    }
}
