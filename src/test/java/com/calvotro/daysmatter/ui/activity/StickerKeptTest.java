/*
 * Checks that a sticker placed on a stored photo persists. The test saves an event and a generated
 * PNG through CamPresenter, then opens the sticker editor for that photo and picks the list's
 * second entry. It drags the added sticker, saves with the action button, and then checks the
 * stored sticker data, both read through the presenter and in a freshly opened editor. Steps share
 * nothing but the default realm and what the presenter stores; open and touch are the only
 * helpers.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.CamPresenter;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.StickerView;
import com.calvotro.daysmatter.models.DMCStickerInfo;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.recycler_items.StickerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A sticker picked on an album photo's sticker screen, dragged and saved, is kept with the photo:
 * reopening the screen shows it again where it was left.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerKeptTest {

    /**
     * Builds the editor through its full setup with the image id under the "VALUE_IMAGE_ID" extra.
     * It then advances the main looper one second so work posted during setup has run before the
     * caller inspects views. Each call builds a new activity instance, which is how the reopen
     * step gets a fresh screen.
     */
    private CamStickerEditActivity open(Application app, String imageId) {
        Intent intent = new Intent(app, CamStickerEditActivity.class).putExtra("VALUE_IMAGE_ID", imageId);
        ActivityController<CamStickerEditActivity> controller = Robolectric.buildActivity(CamStickerEditActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    /**
     * Down time and event time are the same timestamp, and meta state is 0. The event goes
     * straight to the StickerView, so only that view's touch handling decides the outcome.
     */
    private void touch(StickerView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aPlacedStickerIsKeptWithThePhoto() throws Exception {
        // Makes Robolectric fail any start of an activity the manifest does not declare.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // The event is saved synchronously and its realm closed before the presenter attaches a
        // photo to the event's id.
        RealmDateContentModel event = new RealmDateContentModel(null, 1, System.currentTimeMillis(), 0L, false, false, "Trip", 0, 0);
        RealmDateContentModel.saveSync(app, realm, event, false);
        realm.close();
        // A solid 200x100 image, written as PNG at quality 100, has a 2:1 shape matching the
        // 400x200 layout used for the drag below.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CamPresenter presenter = new CamPresenter(app);
        presenter.savePhoto(Uri.fromFile(file), event.getEventId(), null);
        // Takes the first of the event's photos, so it relies on the one just saved being the only
        // one.
        String imageId = presenter.getPhotos(event.getEventId()).get(0).getImageId();

        CamStickerEditActivity activity = open(app, imageId);
        RecyclerView list = activity.getBinding().getRecyclerView();
        assertEquals(2, list.getAdapter().getItemCount());
        // Without a measure and layout the RecyclerView has created no child views, and
        // getChildAt(1) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 400, 200);
        // Clicks the second list item, whose sticker id is later expected to be "sticker2".
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StickerView stickers = activity.getBinding().getPhotoView().getStickerView();
        assertEquals(1, stickers.getStickerCount());

        // The 200x100 photo fills a 400x200 view: the sticker's centre (100,50) is at (200,100).
        stickers.layout(0, 0, 400, 200);
        // Drags by (+100,+40) view pixels, which is (+50,+25)... at the 2x scale is (+50,+20)
        // photo pixels. The centre moves from (100,50) to (150,70), giving ratios 150/200 = 0.75
        // and 70/100 = 0.7 as asserted below.
        touch(stickers, MotionEvent.ACTION_DOWN, 200, 100);
        touch(stickers, MotionEvent.ACTION_MOVE, 300, 140);
        touch(stickers, MotionEvent.ACTION_UP, 300, 140);
        assertTrue(activity.getHasChanges());
        activity.getBinding().getActionButton().performClick();
        assertTrue(activity.isFinishing());

        // Reads the saved sticker back through the presenter from storage, not from the view, so
        // this checks what was persisted.
        DMCStickerInfo kept = presenter.getPhoto(imageId).getStickerDataModel().get(0);
        assertEquals("sticker2", kept.getStickerID());
        assertEquals(0.75, kept.getCenterXRatio(), 1e-6);
        assertEquals(0.7, kept.getCenterYRatio(), 1e-6);
        assertEquals(0.4, kept.getSizeToContainerRatio(), 1e-6);

        CamStickerEditActivity reopened = open(app, imageId);
        StickerView shown = reopened.getBinding().getPhotoView().getStickerView();
        assertEquals(1, shown.getStickerCount());
        assertEquals(0.75, shown.getStickerInfos().get(0).getCenterXRatio(), 1e-6);
        assertEquals(0.7, shown.getStickerInfos().get(0).getCenterYRatio(), 1e-6);
        assertEquals("sticker2", shown.getStickerInfos().get(0).getStickerID());
        // The reopened editor marks the kept sticker's entry, the second list item, as selected.
        assertTrue(((StickerItem) reopened.getStickerAdapter().items.get(1)).isSelected());
    }
}
