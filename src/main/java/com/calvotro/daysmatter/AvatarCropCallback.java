package com.calvotro.daysmatter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calvotro.daysmatter.ui.activity.SettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picked avatar, once loaded: it is written to the "cache_avatar" cache file and handed to the
 * system's crop screen through the app's file provider; the cropped file comes back to
 * SettingActivity under REQUEST_CODE_CAMERA, which uploads it.
 */
public final class AvatarCropCallback implements CloudSyncManager.BitmapCallback {
    public final Activity activity;
    public final String authority;

    public AvatarCropCallback(Activity activity, String authority) {
        this.activity = activity;
        this.authority = authority;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        File file = AppHelper.getCacheImageFile("cache_avatar", activity);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            activity.runOnUiThread(() -> Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(uri, "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("output", uri);
        crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(crop, SettingActivity.REQUEST_CODE_CAMERA);
    }
}
