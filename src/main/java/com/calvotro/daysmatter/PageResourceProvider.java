/*
 * Supplies category titles and icons through the PayIconProvider methods. Every method first
 * rejects a null context with Intrinsics, which throws, and then reads strings or drawables from
 * that context's resources.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

public final class PageResourceProvider implements PayIconProvider {
    @Override
    public List<Pair2<String, List<String>>> getCategories(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Two categories, each a localized title paired with a null list.
        return CollectionExtensionsKt.mutableListOf(new Pair2(context.getString(R.string.mtl_plus_emoji_title), null), new Pair2(context.getString(R.string.mtl_plus_material_custom_title), null));
    }

    @Override
    public Drawable getNormalIcon(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getDrawable(R.drawable.ic_plus_normal);
    }

    @Override
    public Drawable getSelectedIcon(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getDrawable(R.drawable.ic_plus_selected);
    }

    @Override
    public Drawable getIconAt(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Index 0 keeps this drawable id, 1 and 2 share the second id, and every other index,
        // including negative ones, gets the third.
        int i2 = 2131231323;
        if (i != 0) {
            if (i != 1 && i != 2) {
                i2 = 2131231320;
            } else {
                i2 = 2131231321;
            }
        }
        return context.getDrawable(i2);
    }
}
