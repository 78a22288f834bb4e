package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Each category is a pair of a string and a list of strings.
 */
public interface PayIconProvider {

    Drawable getIconAt(Context context, int position);

    Drawable getNormalIcon(Context context);

    Drawable getSelectedIcon(Context context);

    List<Pair2<String, List<String>>> getCategories(Context context);
}
