/*
 * Font callback that pushes a typeface into the TypefaceHolder it reaches through its FontHost. On
 * failure it falls back to the typeface given at construction. A cancelled flag lets this request
 * be silenced.
 */
package com.calvotro.daysmatter;

import android.graphics.Typeface;

public final class FontRequestCallback extends FontCallback {
    public final FontHost host;
    public final Typeface typeface;
    /**
     * Once this is true, applyFont does nothing for either outcome.
     */
    public boolean cancelled;

    public FontRequestCallback(FontHost host, Typeface fontFamily) {
        this.typeface = fontFamily;
        this.host = host;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
        applyFont(typeface);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        applyFont(typeface);
    }

    /**
     * Marks the holder's pendingCallback as cancelled. It then refreshes the holder only if the
     * typeface differs by reference.
     */
    public final void applyFont(Typeface typeface) {
        if (!cancelled) {
            boolean shouldRefresh = false;
            // The host must be a FontTarget, or this cast throws ClassCastException.
            TypefaceHolder target = ((FontTarget) host).owner;
            if (target.pendingCallback != null) {
                target.pendingCallback.cancelled = true;
            }
            if (target.currentTypeface != typeface) {
                target.currentTypeface = typeface;
                shouldRefresh = true;
            }
            if (shouldRefresh) {
                target.refresh();
            }
        }
    }

    public interface FontHost {
    }

}
