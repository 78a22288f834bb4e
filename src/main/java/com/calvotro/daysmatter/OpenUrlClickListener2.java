/*
 * Click listener that opens its fixed url string with an ACTION_VIEW intent, started from the
 * context held by the owner's holder. If no app can handle the link, startActivity throws
 * ActivityNotFoundException.
 */
package com.calvotro.daysmatter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenUrlClickListener2 implements View.OnClickListener {
    public final ImageLoadListenerSimple owner;
    public final String url;

    @Override
    public final void onClick(View view) {
        ImageLoadListenerSimple listener = this.owner;
        String link = this.url;
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        listener.holder.context.startActivity(intent);
    }

    public OpenUrlClickListener2(ImageLoadListenerSimple owner, String url) {
        this.owner = owner;
        this.url = url;
    }
}
