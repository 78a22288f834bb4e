package com.calvotro.clover_app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads images out of the zip archives that IntroController keeps in the app's files folder.
 */
public class ZipHelper {

    /**
     * Null when the archive or the entry is missing or unreadable.
     */
    public static Bitmap getBitmapFromZip(Context context, String zipName, String fileName) {
        File file = new File(context.getFilesDir(), zipName);
        try (ZipFile zipFile = new ZipFile(file)) {
            ZipEntry entry = zipFile.getEntry(fileName);
            if (entry == null)
                return null;
            try (InputStream inputStream = zipFile.getInputStream(entry)) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
