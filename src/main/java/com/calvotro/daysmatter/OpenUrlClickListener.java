/*
 * On click, parses the stored url into an ACTION_VIEW intent and starts it from the context held
 * by the owner's holder. If no installed app handles the URI, startActivity throws
 * ActivityNotFoundException, which is not caught here.
 */
package com.calvotro.daysmatter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenUrlClickListener implements View.OnClickListener {
    public final HonoredImageListener owner;
    public final String url;

    public OpenUrlClickListener(HonoredImageListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        HonoredImageListener owner = this.owner;
        String url = this.url;
        Uri adUri = Uri.parse(url);
        Intent adIntent = new Intent(Intent.ACTION_VIEW, adUri);
        owner.holder.context.startActivity(adIntent);
    }
}
