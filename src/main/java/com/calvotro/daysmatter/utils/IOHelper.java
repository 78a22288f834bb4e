package com.calvotro.daysmatter.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOHelper {

    /**
     * Deletes the file at the path. A null or empty path, or a file that is not there, is ignored.
     */
    public static void deleteByPath(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /** The app's own (inner storage) PNG file of that name, as EntryDataManager.saveBackgroundImage names it. */
    public static File getInnerFileByName(String name, Context context) {
        File filesDir = context.getFilesDir();
        filesDir.mkdirs();
        return new File(filesDir.getPath(), name + ".png");
    }

    /** Writes a background image as PNG; a bitmap without pixels or recycled writes no file. */
    public static void saveBackGround(Bitmap bitmap, File file, Context context) {
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG could not be written");
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }
}
