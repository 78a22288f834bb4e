/*
 * Maps a RecyclerView view type value to the matching view holder for the shared
 * CSCommonRVAdapter. Each case pairs one value with a holder class nested in one of the recycler
 * item models.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.view.View;

import com.calvotro.clover_app.adapter.CSCommonRVAdapter;
import com.calvotro.daysmatter.models.recycler_items.CategoryCoverGridItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.models.recycler_items.DateCalculateItem;
import com.calvotro.daysmatter.models.recycler_items.DisplayCategoryItem;
import com.calvotro.daysmatter.models.recycler_items.LocationClearItem;
import com.calvotro.daysmatter.models.recycler_items.LocationHeaderItem;
import com.calvotro.daysmatter.models.recycler_items.LocationHistoryItem;
import com.calvotro.daysmatter.models.recycler_items.ShareImageTypeItem;

public class LocalRVFactory extends CSCommonRVAdapter.CSCommonRVFactory {

    public LocalRVFactory(Context context) {
        super(context);
    }

    @Override
    public CSCommonRVAdapter.CSCommonViewHolder createHolder(View view, int viewType) {
        switch (viewType) {
            case 2131558577:
                return new CategoryItem.BaseCategoryViewHolder(view);
            case 2131558578:
                return new CategoryCoverGridItem.CategoryCoverGridViewHolder(view);
            case 2131558579:
                return new DisplayCategoryItem.DisplayCategoryViewHolder(view);
            case 2131558581:
                return new LocationClearItem.LocationClearViewHolder(view);
            case 2131558582:
                return new LocationHeaderItem.LocationHeaderViewHolder(view);
            case 2131558583:
                return new LocationHistoryItem.LocationHistoryViewHolder(view);
            case 2131558584:
                return new DateCalculateItem.DateCalculateViewHolder(view);
            case 2131558589:
                return new ShareImageTypeItem.ImageTypeViewHolder(view);
            // Unknown view types return null.
            default:
                return null;
        }
    }
}
