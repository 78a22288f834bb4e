/*
 * Builds the view holder for share-image rows: only the layout id of ShareImageItem is recognized,
 * and any other view type gets null.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;

public final class ShareImageViewHolderFactory extends ItemAdapter.ViewHolderFactory {
    @Override
    public ItemAdapter.ItemViewHolder<?> createViewHolder(View itemView, int itemType) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        if (itemType == ShareImageItem.LAYOUT_ID) {
            return new ShareImageItem.ShareImageViewHolder(itemView);
        }
        return null;
    }

    public ShareImageViewHolderFactory(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
