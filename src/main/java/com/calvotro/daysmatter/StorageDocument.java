package com.calvotro.daysmatter;

import android.net.Uri;

/**
 * A document of the storage access framework, as androidx's DocumentFile has it: the backup page
 * reads the name and the uri of the documents in the folders the user picked.
 */
public abstract class StorageDocument {
    public final StorageDocument parent;

    public StorageDocument(StorageDocument parent) {
        this.parent = parent;
    }

    public abstract Uri getUri();

    public abstract String getName();
}
