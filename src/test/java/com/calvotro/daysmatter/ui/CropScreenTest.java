/*
 * Writes a 400 by 200 blank PNG to the cache and starts the crop screen with its source Uri and a
 * 100 by 100 output size. It presses the OK menu item until the screen finishes. It then decodes
 * the returned file and checks its size.
 */
package com.calvotro.daysmatter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.activity.CropActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The crop screen, started with the extras it reads, cuts a square out of a wide image and returns it at the asked size. */
@RunWith(RobolectricTestRunner.class)
public class CropScreenTest {
    @Test
    public void cropsASquareAtTheAskedSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        File source = new File(app.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, CropActivity.class).putExtra("sourceUri", Uri.fromFile(source))
                .putExtra("outputWidth", 100).putExtra("outputHeight", 100);
        // visible() attaches the activity's window so the crop views get laid out before OK is
        // pressed.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
        // the image loads and the crop is written off the main thread
        for (long end = System.currentTimeMillis() + 10000; !crop.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // OK is pressed again on each round, since the screen finishes only after its crop has
            // been written off the main thread; the loop ends once the activity is finishing or
            // after ten seconds.
            crop.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ok));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result intent's data is a file Uri, so its path can be decoded directly.
        Bitmap result = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getData().getPath());
        assertTrue(result.getWidth() == 100 && result.getHeight() == 100);
    }
}
