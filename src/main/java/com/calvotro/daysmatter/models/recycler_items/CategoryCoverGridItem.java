package com.calvotro.daysmatter.models.recycler_items;

import android.view.View;

import com.calvotro.daysmatter.CategoryCoverClickListener;
import com.calvotro.daysmatter.ItemAdapter;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.views.ScalableGridView;
import com.calvotro.daysmatter.ui.views.ScalableGridView.GridItem;

import java.util.List;

/**
 * Item model class to represent covers of category items.
 */
public class CategoryCoverGridItem extends ItemAdapter.ListItem {

    /**
     * getLayoutId returns this value, so one number serves as both the layout and this item's view
     * type.
     */
    public static final int VIEW_TYPE = 2131558614;

    private List<GridItem> mGridItemList;
    public String mOpenText;
    public String mCloseText;

    /**
     * Instantiates a new CategoryCoverGridItem with only one parameter.
     *
     * @param gridItemList the list of grids.
     */
    public CategoryCoverGridItem(List<GridItem> gridItemList) {
        // The open and close texts stay null here, so bindTo leaves the grid's button labels as
        // they were.
        mGridItemList = gridItemList;
    }

    /**
     * Instantiates a new CategoryCoverGridItem with three parameters.
     *
     * @param gridItemList the list of grids.
     * @param openText the text of the button in open state.
     * @param closeText the text of the button in close state.
     */
    public CategoryCoverGridItem(List<GridItem> gridItemList, String openText, String closeText) {
        mGridItemList = gridItemList;
        mOpenText = openText;
        mCloseText = closeText;
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public String getOpenText() {
        return mOpenText;
    }

    public String getCloseText() {
        return mCloseText;
    }

    public List<GridItem> getGridItemList() {
        return mGridItemList;
    }

    public CategoryCoverGridItem setOpenText(String openText) {
        mOpenText = openText;
        return this;
    }

    public CategoryCoverGridItem setCloseText(String closeText) {
        mCloseText = closeText;
        return this;
    }

    public CategoryCoverGridItem setGridItemList(List<GridItem> gridItemList) {
        mGridItemList = gridItemList;
        return this;
    }

    /**
     * An implementation of {@link ItemAdapter.ItemViewHolder} for CategoryCoverGridItem.
     */
    public static class CategoryCoverGridViewHolder extends ItemAdapter.ItemViewHolder<CategoryCoverGridItem> {

        public CategoryCoverGridViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindTo(CategoryCoverGridItem item) {
            // Mode and click listener are set again on every bind, because a recycled holder may
            // have been bound to another item.
            ScalableGridView gridView = (ScalableGridView) getView(R.id.grid_view_categories_cover);
            gridView.setGridMode(0);
            gridView.setOnItemClickListener(new CategoryCoverClickListener(this));

            List<GridItem> gridItemList = item.getGridItemList();

            // A null text skips its setter, so a recycled grid keeps the label from the item it
            // showed before.
            if (item.getOpenText() != null)
                gridView.setButtonOpenText(item.getOpenText());
            if (item.getCloseText() != null)
                gridView.setButtonCloseText(item.getCloseText());

            gridView.setGridItemList(gridItemList);
        }
    }
}
