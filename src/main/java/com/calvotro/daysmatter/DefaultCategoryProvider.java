package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

public final class DefaultCategoryProvider implements PayIconProvider {
    @Override
    public List<Pair2<String, List<String>>> getCategories(Context context) {
        NullChecks.checkNotNullParameter(context, "context");
        // Six category labels in fixed order, each paired with a null sub-list.
        Pair2[] pairArr = new Pair2[6];
        pairArr[0] = new Pair2<>(context.getString(2131886667), null);
        pairArr[1] = new Pair2<>(context.getString(2131886668), null);
        pairArr[2] = new Pair2<>(context.getString(2131886669), null);
        pairArr[3] = new Pair2<>(context.getString(2131886670), null);
        pairArr[4] = new Pair2<>(context.getString(2131886671), null);
        pairArr[5] = new Pair2<>(context.getString(2131886672), null);
        return CollectionExtensionsKt.mutableListOf(pairArr);
    }

    @Override
    public Drawable getNormalIcon(Context context) {
        NullChecks.checkNotNullParameter(context, "context");
        return context.getDrawable(2131231322);
    }

    @Override
    public Drawable getSelectedIcon(Context context) {
        NullChecks.checkNotNullParameter(context, "context");
        return context.getDrawable(2131231213);
    }

    @Override
    public Drawable getIconAt(Context context, int i) {
        NullChecks.checkNotNullParameter(context, "context");
        // Index 0 has its own drawable, 1 and 2 share one, and every other index gets the
        // fallback.
        return context.getDrawable(i != 0 ? i != 1 && i != 2 ? 2131231320 : 2131231321 : 2131231323);
    }
}
