/*
 * Models a location row with a title, a flag for the close icon's visibility, an isAuto flag that
 * shows an image, and an OnItemClickListener. LocationHistoryViewHolder shows the title and
 * toggles both images from the two flags. It then hands the whole item to two listeners, one for
 * the row and one for the close icon. Because the item carries the OnItemClickListener, both
 * listeners can reach it at click time.
 */
package com.calvotro.daysmatter.models.recycler_items;

import android.view.View;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.ItemAdapter;
import com.calvotro.daysmatter.LocationHistoryCloseListener;
import com.calvotro.daysmatter.LocationItemClickListener;
import com.calvotro.daysmatter.R;

public class LocationHistoryItem extends ItemAdapter.ListItem {
    public static final int VIEW_TYPE = 2131558621;

    private String title;
    private boolean isCloseVisible;
    private boolean isAuto;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Leaves the title and listener null and both flags false until the chained setters fill them.
     */
    public LocationHistoryItem() {

    }

    public LocationHistoryItem(String location, boolean isCloseVisible, OnItemClickListener onItemClickListener) {

        // isAuto defaults to false on this path.
        this(location, isCloseVisible, false, onItemClickListener);
    }

    public LocationHistoryItem(String title, boolean isCloseVisible, boolean isAuto, OnItemClickListener onItemClickListener) {

        this.title = title;
        this.isCloseVisible = isCloseVisible;
        this.isAuto = isAuto;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getLayoutId() {

        return VIEW_TYPE;
    }

    public OnItemClickListener getOnItemClickListener() {

        return mOnItemClickListener;
    }

    public String getTitle() {

        return title;
    }

    public boolean isAuto() {

        return isAuto;
    }

    public boolean isCloseVisible() {

        return isCloseVisible;
    }

    public LocationHistoryItem setAuto(boolean auto) {

        isAuto = auto;
        return this;
    }

    public LocationHistoryItem setCloseVisible(boolean closeVisible) {

        isCloseVisible = closeVisible;
        return this;
    }

    public LocationHistoryItem setOnItemClickListener(OnItemClickListener onItemClickListener) {

        mOnItemClickListener = onItemClickListener;

        return this;
    }

    public LocationHistoryItem setTitle(String title) {

        this.title = title;
        return this;
    }

    /**
     * An implementation of {@link ItemAdapter.ItemViewHolder} for LocationHistoryItem.
     */
    public static class LocationHistoryViewHolder extends ItemAdapter.ItemViewHolder<LocationHistoryItem> {

        public static final int DEFAULT_ID = 0;

        public LocationHistoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindTo(LocationHistoryItem item) {

            setText(R.id.textView_category_name, item.getTitle());
            // Both images are toggled on every bind, so a rebind replaces the previous item's
            // visibility state.
            setVisible(R.id.imageView_category_close, item.isCloseVisible());
            setVisible(R.id.imageView_category_image, item.isAuto());

            ViewHelper.setOnClickListenerWithoutDuplicate(itemView, new LocationItemClickListener(item));
            // The close icon is found with findViewById on the row and gets its own listener,
            // separate from the row-wide one above.
            ViewHelper.setOnClickListenerWithoutDuplicate(itemView.findViewById(R.id.imageView_category_close), new LocationHistoryCloseListener(item));
        }
    }

    /**
     * Callbacks for a tapped location, which carries its string, and for a tapped close icon.
     */
    public interface OnItemClickListener {

        void onLocationClick(String location);

        void onCloseClick();
    }
}
