/*
 * Static helpers with no shared state: dp to pixels, the status bar's height, email and user-name
 * checks, a click listener that drops repeated clicks, a cache file path, JPEG saving of a bitmap,
 * and a request to the system crop screen.
 */
package com.calvotro.clover_cloud.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.calvotro.clover_common.ViewHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Small helpers of the cloud library's screens: sizes, input checks, the avatar's cache file and crop.
 */
public class CSCloudHelper {

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, using the system density rather
     * than a context's; for example, 10dp at density 2.75 gives 27.5 + 0.5, so 28.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension by name at run time; getIdentifier returns 0 when
        // it is absent, and then the height is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean checkEmail(String content) {
        return content != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", content);
    }

    /** A user name: letters, digits and underscores, 2 to 30 long. */
    public static boolean checkUserName(String content) {
        // Without flags, Java's \w is ASCII only, so accented letters fail.
        return content != null && Pattern.matches("^\\w{2,30}$", content);
    }

    public static void setOnClickListenerWithoutDuplicate(View view, View.OnClickListener listener) {
        // Delegates to ViewHelper, where a click within its interval of the last one is ignored.
        ViewHelper.setOnClickListenerWithoutDuplicate(view, listener);
    }

    public static File getCacheFileByName(String name, Context context) {
        // Only builds the path; nothing is created on disk.
        return new File(context.getCacheDir(), name);
    }

    /**
     * Writes JPEG at quality 90; an IOException is only printed, so the caller cannot tell whether
     * the file was written.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Asks the system's crop screen for a square crop of input, written to output. */
    public static void startCrop(Activity activity, Uri input, Uri output, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        // Lets the crop screen read input and write output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 aspect gives the square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The result arrives in the activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
