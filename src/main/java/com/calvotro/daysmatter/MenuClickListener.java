/*
 * Click handler for the share template's picture control. With no background image it opens the
 * image picker with request code 2. Otherwise it shows a popup menu anchored to the clicked view,
 * and an image menu listener handles its items.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.PopupMenu;

public final class MenuClickListener implements View.OnClickListener {
    public final ShareTemplateFragment owner;

    public MenuClickListener(ShareTemplateFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ShareTemplateFragment shareTemplateFragment = this.owner;
        // Throws if the owner fragment is null, before any field is read.
        Intrinsics.checkNotNullParameter(shareTemplateFragment, "this$0");
        if (shareTemplateFragment.backgroundImage == null) {
            AppHelper.pickImage(shareTemplateFragment, 2);
            return;
        }
        PopupMenu popupMenu = new PopupMenu(shareTemplateFragment.requireContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_share_edit_picture, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new ImageMenuItemClickListener(shareTemplateFragment));
        popupMenu.show();
    }
}
