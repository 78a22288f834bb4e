/*
 * Writes a small solid-colour bitmap to a PNG file, decodes it back, and runs it through the
 * editor's filter renderer twice. A filter built from explicit settings must turn the pixel grey
 * and change it. A default filter must leave the sampled pixel as it was.
 */
package com.calvotro.daysmatter.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.calvotro.daysmatter.CLImageFilterRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A filter of the photo editor changes a photo read from an image file. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFilterTest {

    @Test
    public void greyAndContrastFilterChangesThePhoto() throws Exception {
        Bitmap made = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // All three channels of the source colour differ, so equal channels after filtering can
        // only come from the filter.
        made.eraseColor(Color.rgb(200, 60, 40));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded photo keeps exactly this colour; the quality
            // argument of 100 is ignored for PNG.
            made.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap photo = BitmapFactory.decodeFile(file.getPath());

        CLImageFilterInfo grey = new CLImageFilterInfo(7, "Mono", null, true, 0f, null, null, null, null,
                0f, 1.2f, 1f, 0f, 0f, false, null, 0f, null, null, null);
        assertEquals("assets://CLCameraResource/Placeholder/null", grey.getFilterIconUrl());
        Bitmap filtered = CLImageFilterRenderer.INSTANCE.apply(photo, grey);

        int pixel = filtered.getPixel(1, 1);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        assertNotEquals(photo.getPixel(1, 1), pixel);
        // The default filter leaves the photo as it was.
        assertEquals(photo.getPixel(2, 2), CLImageFilterRenderer.INSTANCE.apply(photo, new CLImageFilterInfo()).getPixel(2, 2));
    }
}
