/*
 * Copies the content behind a ParcelFileDescriptor into a local file. writeToFile checks its
 * inputs, calls createFile on the canonical destination path to create missing directories and the
 * file, then streams the data in 2048-byte chunks. closeQuietly releases the descriptor without
 * letting close errors escape.
 */
package com.hihonor.mcs.fitness.wear.utils;

import android.os.ParcelFileDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Returns null only when the path has no parent component, as with a bare name like "a.txt".
     * Failures of mkdirs or createNewFile are only logged, and the File is still returned. An
     * existing file is left as is here; the later FileOutputStream truncates it.
     */
    public static File createFile(String filePath) throws IOException {
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            LogUtil.logError(TAG, "createFileFromPfd parentFile is invalid");
            return null;
        }
        if (!parentFile.exists()) {
            boolean mkdirs = parentFile.mkdirs();
            LogUtil.logInfo(TAG, "createFileFromPfd isFileMkdir:" + mkdirs);
        }
        if (!file.exists()) {
            boolean createNewFile = file.createNewFile();
            LogUtil.logInfo(TAG, "createFileFromPfd isFileCreate:" + createNewFile);
        }
        return file;
    }

    /**
     * Static synchronized, so only one copy runs at a time across all callers of this class.
     */
    public static synchronized void writeToFile(ParcelFileDescriptor parcelFileDescriptor, File file) {
        File destFile;
        if (file == null) {
            closeQuietly(parcelFileDescriptor);
            LogUtil.logError(TAG, "getFile dest file is null");
        } else if (parcelFileDescriptor == null) {
            LogUtil.logError(TAG, "getFile parcelFileDescriptor is null");
        } else {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            if (fileDescriptor == null || !fileDescriptor.valid()) {
                closeQuietly(parcelFileDescriptor);
                LogUtil.logWarn(TAG, "fd is invalid");
                return;
            }
            long startMillis = System.currentTimeMillis();
            // The descriptor is closed on every path once copying has been attempted
            try {
                // The canonical path resolves "." and ".." segments and symbolic links. Computing
                // it can throw IOException, which the catch below handles.
                destFile = createFile(file.getCanonicalPath());
                if (destFile == null) {
                    LogUtil.logError(TAG, "file is null");
                    // Returning inside the try still runs the finally block, so the descriptor is
                    // closed on this path as well.
                    return;
                }
                try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(fileDescriptor));
                     BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destFile))) {
                    byte[] buffer = new byte[2048];
                    // The first read is done separately only to log an empty source. The
                    // destination has already been created or truncated, so it ends up empty.
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        LogUtil.logWarn(TAG, "inputStream is empty, do not write file");
                    }
                    // For a 5000-byte source the reads return 2048, 2048, 904 and then -1, writing
                    // exactly 5000 bytes.
                    while (read != -1) {
                        bufferedOutputStream.write(buffer, 0, read);
                        read = bufferedInputStream.read(buffer);
                    }
                    bufferedOutputStream.flush();
                }
            } catch (IOException e) {
                // The exception is logged and not rethrown, so the caller gets no result, and any
                // bytes written before the failure stay in the destination.
                LogUtil.logError(TAG, "writeToFileFromPfd IOException");
            } finally {
                closeQuietly(parcelFileDescriptor);
            }
            long endMillis = System.currentTimeMillis();
            LogUtil.logInfo(TAG, "copy file, duration " + (endMillis - startMillis) + "ms");
        }
    }

    /**
     * A null argument is ignored, and an IOException from close is logged instead of thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.logError(TAG, "closeQuietly IOException");
            }
        }
    }
}
