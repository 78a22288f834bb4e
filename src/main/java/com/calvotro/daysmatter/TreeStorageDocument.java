/*
 * Gives a document in a user-granted tree its uri as stored, and its display name by asking the
 * content resolver for that one column. A failed query or an empty answer becomes a null name, and
 * closing the cursor is tried on every path.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * A document in a folder tree the user granted (ACTION_OPEN_DOCUMENT_TREE); its name is asked of
 * the document's provider.
 */
public class TreeStorageDocument extends StorageDocument {
    public final Context context;
    public final Uri uri;

    public TreeStorageDocument(StorageDocument parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    /** Null when the provider does not answer. */
    @Override
    public String getName() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null);
            // The name is the first row's first column; no row, or a null value in it, gives null.
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Runtime exceptions from close are rethrown; checked ones are dropped.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }
}
