/*
 * Decorator around another FontCallback. On success it first applies the typeface to the held
 * TextPaint through FontApplier and then forwards the call to the delegate. Failures pass straight
 * through.
 */
package com.calvotro.daysmatter;

import android.graphics.Typeface;
import android.text.TextPaint;

public class FontCallbackWrapper extends FontCallback {
    public final FontCallback delegate;
    public final TextPaint paint;
    public final FontApplier fontApplier;

    public FontCallbackWrapper(FontApplier fontApplier, TextPaint paint, FontCallback delegate) {
        this.fontApplier = fontApplier;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
        fontApplier.apply(paint, typeface);
        // The paint is updated before forwarding, so the delegate already sees the new typeface on
        // it.
        delegate.onFontRetrieved(typeface, fromMemoryCache);
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        delegate.onFontRetrievalFailed(reason);
    }

}
