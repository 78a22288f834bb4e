/*
 * Holds the view type constant that EntryItem returns from getLayoutId.
 */
package com.calvotro.daysmatter.models.recycler_items;

public final class EntryItemKt {
    public static final int VIEW_TYPE = 2131558575;
}
