/*
 * Defines a share image item for one export template. It builds the thumbnail path from the id,
 * loads it with ThumbnailLoader, and picks its foreground drawable by selection state.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import java.util.Objects;

public final class ShareTemplate extends ShareImageItem
{
    public boolean isDefault;

    public ShareTemplate(final Context context, final String id, final String name, final boolean isSelected, final boolean isDefault, final ItemClickListener listener)
    {
        super(id, name, isSelected, listener);
        
        this.isDefault = isDefault;
        // This throws NullPointerException when the formatter's helper is not set.
        Objects.requireNonNull(DaysTextFormatter.getInstance().getHelper());
        // For an id of "x", the path ends in a_ico_export_thumb_x.png under the thumb folder of
        // the share templates.
        coverImage = "assets://cl_assets_dmtr/assets/share_templates" + "/thumb" + "/a_ico_export_thumb_" + id + ".png";
        imageLoader = new ThumbnailLoader();

        final int resId = isSelected ? 2131231102 : 2131231101;
        foreground = context.getResources().getDrawable(resId);
    }
}
