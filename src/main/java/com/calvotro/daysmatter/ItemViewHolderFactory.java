/*
 * Maps a recycler view type to the ItemAdapter view holder for an already inflated item view. The
 * view type values double as resource ids: 2131558575 is also the value DateCardAdapter's list
 * style passes to inflate. Each item type must therefore report exactly the value its holder is
 * listed under here.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;

import com.calvotro.daysmatter.models.BigDateModel;
import com.calvotro.daysmatter.models.recycler_items.CategoryCoverGridItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryPageBottomItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryPageBottomSplitItem;
import com.calvotro.daysmatter.models.recycler_items.DisplayCategoryItem;
import com.calvotro.daysmatter.models.recycler_items.EntryItem;
import com.calvotro.daysmatter.models.recycler_items.LocationClearItem;
import com.calvotro.daysmatter.models.recycler_items.LocationHeaderItem;
import com.calvotro.daysmatter.models.recycler_items.LocationHistoryItem;

public class ItemViewHolderFactory extends ItemAdapter.ViewHolderFactory {

    /**
     * The context goes to the base factory; this subclass only supplies the type-to-holder
     * mapping.
     */
    public ItemViewHolderFactory(Context context) {
        super(context);
    }

    @Override
    public ItemAdapter.ItemViewHolder createViewHolder(View itemView, int viewType) {
        switch (viewType) {
            case 2131558612:
                return new BigDateModel.ViewHolder(itemView);
            case 2131558614:
                return new CategoryCoverGridItem.CategoryCoverGridViewHolder(itemView);
            case 2131558615:
                return new DisplayCategoryItem.DisplayCategoryViewHolder(itemView);
            case 2131558616:
                return new CategoryPageBottomItem.BottomViewHolder(itemView);
            case 2131558617:
                return new CategoryPageBottomSplitItem.BottomSplitViewHolder(itemView);
            case 2131558613:
                return new CategoryItem.BaseCategoryViewHolder(itemView);
            case 2131558620:
                return new LocationHeaderItem.LocationHeaderViewHolder(itemView);
            case 2131558621:
                return new LocationHistoryItem.LocationHistoryViewHolder(itemView);
            case 2131558619:
                return new LocationClearItem.LocationClearViewHolder(itemView);
            // This is the same value DateCardAdapter.createListView inflates, so EntryItem rows
            // share that resource with list-style date cards.
            case 2131558575:
                return new EntryItem.ViewHolder(itemView);
            default:
                return null;
        }
    }

}
