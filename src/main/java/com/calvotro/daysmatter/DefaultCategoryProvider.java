/*
 * Supplies fixed category and icon data through the PayIconProvider interface, all read from app
 * resources via the given Context. getCategories returns six entries, each a string resource
 * paired with a null list, and the icon methods return drawables, with getIconAt picking one of
 * three by index.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

public final class DefaultCategoryProvider implements PayIconProvider {
    @Override
    public List<Pair2<String, List<String>>> getCategories(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The entries keep the order of the six resource strings below, and each second value is
        // null, so callers must allow for that.
        Pair2[] pairArr = new Pair2[6];
        pairArr[0] = new Pair2<>(context.getString(R.string.cs_upgrade_summary_1), null);
        pairArr[1] = new Pair2<>(context.getString(R.string.cs_upgrade_summary_2), null);
        pairArr[2] = new Pair2<>(context.getString(R.string.cs_upgrade_summary_3), null);
        pairArr[3] = new Pair2<>(context.getString(R.string.cs_upgrade_summary_4), null);
        pairArr[4] = new Pair2<>(context.getString(R.string.cs_upgrade_summary_5), null);
        pairArr[5] = new Pair2<>(context.getString(R.string.cs_upgrade_summary_6), null);
        return CollectionExtensionsKt.mutableListOf(pairArr);
    }

    @Override
    public Drawable getNormalIcon(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getDrawable(R.drawable.cs_upgrade_bg);
    }

    @Override
    public Drawable getSelectedIcon(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getDrawable(R.drawable.cs_upgrade_icon);
    }

    @Override
    public Drawable getIconAt(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Index 0 gives cs_upgrade_pro_0, 1 or 2 gives cs_upgrade_pro_1, and every other index,
        // negatives included, gives cs_upgrade_pro_2.
        return context.getDrawable(i != 0 ? i != 1 && i != 2 ? R.drawable.cs_upgrade_pro_2 : R.drawable.cs_upgrade_pro_1 : R.drawable.cs_upgrade_pro_0);
    }
}
