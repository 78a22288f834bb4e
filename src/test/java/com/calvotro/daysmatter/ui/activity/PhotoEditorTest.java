/*
 * Robolectric tests of the photo editor and crop screens. Each test writes a PNG to the cache
 * directory, stores it with CamPresenter.savePhoto under an event id, and starts a screen with the
 * stored RealmBackgroundImageModel in "VALUE_PHOTO_MODEL". The editor opens the crop screen for a
 * result. Because the activities are built separately, each test reads the crop screen's result
 * intent and hands it back to the editor with receiveResult. The crop view loads its image after
 * setup, so each test polls until the CropImageView reports a crop rectangle before confirming.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvotro.daysmatter.CamPresenter;
import com.calvotro.daysmatter.R;
import com.canhub.cropper.CropImageView;
import com.calvotro.daysmatter.models.CropStatus;
import com.calvotro.daysmatter.models.EffectInfo;
import com.calvotro.daysmatter.models.EffectInfoData;
import com.calvotro.daysmatter.models.MetaData;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * An album photo in the editor: the Mono filter and a square crop, saved, give an edited picture
 * of the crop's size in grey, and the album keeps the photo's effects.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    @Test
    public void filterAndCropChangeTheSavedPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        // A uniform 60×40 image in rgb(200, 60, 40): a grey pixel in the saved file can only come
        // from the filter.
        Bitmap made = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        made.eraseColor(Color.rgb(200, 60, 40));
        File png = new File(app.getCacheDir(), "trip.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            made.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CamPresenter presenter = new CamPresenter(app);
        presenter.savePhoto(Uri.fromFile(png), "event-1", null);
        RealmBackgroundImageModel photo = presenter.getPhotos("event-1").get(0);

        // Nothing in the app opens the editor: it is started with the extra its onCreate reads.
        Intent open = new Intent(app, CamPhotoEditorActivity.class).putExtra("VALUE_PHOTO_MODEL", photo);
        CamPhotoEditorActivity editor = Robolectric.buildActivity(CamPhotoEditorActivity.class, open).setup().get();
        // Measuring the RecyclerView and laying it out at 1000×200 makes it create its item views,
        // which it does not have without a window.
        editor.binding.getRecyclerView().measure(0, 0);
        editor.binding.getRecyclerView().layout(0, 0, 1000, 200);
        View mono = null;
        for (int i = 0; i < editor.binding.getRecyclerView().getChildCount(); i++) {
            View item = editor.binding.getRecyclerView().getChildAt(i);
            // Each filter item is a TextView, and the one reading "Mono" is kept.
            if ("Mono".contentEquals(((TextView) item).getText())) mono = item;
        }
        LauncherScreen.tap(mono);

        // The photo tab starts the crop screen for a result.
        LauncherScreen.tap(editor.binding.getPhotoTab());
        ShadowActivity.IntentForResult toCrop = shadowOf(editor).getNextStartedActivityForResult();
        CamPhotoCropActivity crop = Robolectric.buildActivity(CamPhotoCropActivity.class, toCrop.intent).setup().get();
        // Polls for up to five seconds until the crop view reports a crop rectangle, which means
        // its image has loaded.
        for (long end = System.currentTimeMillis() + 5000; crop.findViewById(R.id.crop_image_view) != null
                && ((com.canhub.cropper.CropImageView) crop.findViewById(R.id.crop_image_view)).getCropRect() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Confirm is the action bar's item
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(crop.getSupportActionBar().isShowing());
        // Triggers the toolbar's confirm item directly, which sets the crop screen's result
        // intent.
        crop.getToolbar().getMenu().performIdentifierAction(R.id.confirm, 0);
        Intent cropResult = shadowOf(crop).getResultIntent();
        // The result carries the edited size in a MetaData.
        MetaData cropped = cropResult.getParcelableExtra("RESULT_META_DATA");
        shadowOf(editor).receiveResult(toCrop.intent, Activity.RESULT_OK, cropResult);

        // The action button saves the edited picture to presenter.editedFile for the photo's image
        // id.
        LauncherScreen.tap(editor.binding.getActionButton());

        Bitmap saved = BitmapFactory.decodeFile(presenter.editedFile(photo.getImageId()).getPath());
        // A square crop of a 60×40 photo is limited by the height, so the edited width and both
        // sides of the saved file are 40.
        assertEquals(40, (int) cropped.getEditedWidth());
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // Equal red, green and blue at the centre make the pixel grey, and it must also differ
        // from the original rgb(200, 60, 40).
        int pixel = saved.getPixel(20, 20);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        assertNotEquals(made.getPixel(20, 20), pixel);
        RealmBackgroundImageModel stored = presenter.getPhoto(photo.getImageId());
        // The stored effects record filter 1 after Mono was picked, and a crop status is present.
        assertEquals(1, stored.getEffectInfoModel().getEffectInfo().getFilter());
        assertNotNull(stored.getEffectInfoModel().getEffectInfo().getCropStatus());
        // Saving the edits still leaves one photo under the event, not a second one.
        assertEquals(1, presenter.getPhotos("event-1").size());
    }

    /** A photo cropped before, cropped again with "None": the crop screen hands back no crop. */
    @Test
    public void noneDropsAnEarlierCrop() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CamPresenter presenter = new CamPresenter(app);
        presenter.savePhoto(Uri.fromFile(png), "event-2", null);
        RealmBackgroundImageModel photo = presenter.getPhotos("event-2").get(0);
        // An empty CropStatus is attached to the photo model before the crop screen opens, so the
        // screen starts with a crop already recorded.
        EffectInfo effect = new EffectInfo();
        effect.setCropStatus(new CropStatus());
        EffectInfoData effects = new EffectInfoData();
        effects.setEffectInfo(effect);
        photo.setEffectInfoModel(effects);

        Intent open = new Intent(app, CamPhotoCropActivity.class).putExtra("VALUE_PHOTO_MODEL", photo);
        CamPhotoCropActivity crop = Robolectric.buildActivity(CamPhotoCropActivity.class, open).setup().get();
        // The same five-second poll for a crop rectangle as in the first test.
        for (long end = System.currentTimeMillis() + 5000; ((com.canhub.cropper.CropImageView) crop.findViewById(R.id.crop_image_view)).getCropRect() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        androidx.recyclerview.widget.RecyclerView proportions = crop.findViewById(R.id.proportion_list);
        // The same measure and layout, so the proportion list creates its item views.
        proportions.measure(0, 0);
        proportions.layout(0, 0, 1000, 200);
        View none = null;
        for (int i = 0; i < proportions.getChildCount(); i++) {
            TextView name = proportions.getChildAt(i).findViewById(R.id.proportion_name);
            if ("None".contentEquals(name.getText())) none = proportions.getChildAt(i);
        }
        LauncherScreen.tap(none);
        crop.getToolbar().getMenu().performIdentifierAction(R.id.confirm, 0);

        // With "None" picked, the confirmed result intent has no RESULT_CROP_STATUS extra.
        assertNull(shadowOf(crop).getResultIntent().getParcelableExtra("RESULT_CROP_STATUS"));
    }

    /** A crop confirmed on a photo wider than 382 pixels opens again where it was left. */
    @Test
    public void aSavedCropOpensAgainWhereItWasLeft() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "hill.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CamPresenter presenter = new CamPresenter(app);
        presenter.savePhoto(Uri.fromFile(png), "event-3", null);
        Intent open = new Intent(app, CamPhotoEditorActivity.class).putExtra("VALUE_PHOTO_MODEL", presenter.getPhotos("event-3").get(0));
        CamPhotoEditorActivity editor = Robolectric.buildActivity(CamPhotoEditorActivity.class, open).setup().get();
        Rect shown = null;
        // The first round sets and confirms a crop rectangle. The second round reopens the crop
        // screen from the editor's updated state and only reads the rectangle it shows before
        // confirming again.
        for (int round = 0; round < 2; round++) {
            LauncherScreen.tap(editor.binding.getPhotoTab());
            ShadowActivity.IntentForResult toCrop = shadowOf(editor).getNextStartedActivityForResult();
            CamPhotoCropActivity crop = Robolectric.buildActivity(CamPhotoCropActivity.class, toCrop.intent).setup().get();
            CropImageView view = crop.findViewById(R.id.crop_image_view);
            for (long end = System.currentTimeMillis() + 5000; view.getCropRect() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The user's drag: a square window off the photo's top left corner
            if (round == 0) view.setCropRect(new Rect(300, 100, 600, 400));
            shown = view.getCropRect();
            crop.getToolbar().getMenu().performIdentifierAction(R.id.confirm, 0);
            // Feeding the result back updates the editor, so the next round's crop intent carries
            // this crop.
            shadowOf(editor).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        }
        // shown holds the second round's rectangle, so equality means the confirmed crop came back
        // unchanged.
        assertEquals(new Rect(300, 100, 600, 400), shown);
    }
}
