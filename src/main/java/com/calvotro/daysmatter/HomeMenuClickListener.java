/*
 * Forwards clicks on the toolbar's home control to the window callback, as a selection of a menu
 * item with the android.R.id.home id built once. Nothing is sent until the owner has a callback
 * and its menu is prepared.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.view.Window;

public class HomeMenuClickListener implements View.OnClickListener {

    public HomeMenuClickListener(ToolbarWrapper toolbar) {
        this.owner = toolbar;
        this.menuItem = new BasicMenuItem(toolbar.toolbar.getContext(), 0, android.R.id.home, 0, toolbar.title);
    }

    public final ToolbarWrapper owner;
    public final BasicMenuItem menuItem;

    @Override
    public void onClick(View v) {
        ToolbarWrapper owner = this.owner;
        Window.Callback callback = owner.windowCallback;
        if (callback != null && owner.menuPrepared) {
            callback.onMenuItemSelected(0, this.menuItem);
        }
    }
}
