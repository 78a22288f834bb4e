package com.calvotro.daysmatter.utils;

import java.io.File;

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
}
