/*
 * Font-load callback: on success it receives a Typeface and a memory-cache flag, and on failure an
 * int reason.
 */
package com.calvotro.daysmatter;

import android.graphics.Typeface;

public abstract class FontCallback {
    public abstract void onFontRetrieved(Typeface typeface, boolean fromMemoryCache);

    public abstract void onFontRetrievalFailed(int reason);

}
