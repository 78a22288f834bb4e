package com.calvotro.daysmatter.models;

import androidx.annotation.DrawableRes;

/**
 * A group row of the main drawer (DrawerListAdapter, FunctionExpandableAdapter): an icon, set as
 * the row icon's background, and a name. The categories hang under it as child rows.
 */
public class FunctionItem {
    public final @DrawableRes int iconId;
    public final String name;

    public FunctionItem(@DrawableRes int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }
}
