/*
 * Models a fixed entry at the foot of the category page, either the user guide or holidays, chosen
 * by an int type. BottomViewHolder reads that type on each bind to set the label, the icon and a
 * click listener. Each click listener is built around the holder itself.
 */
package com.calvotro.daysmatter.models.recycler_items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.BottomClickListener;
import com.calvotro.daysmatter.HolidayClickListener;
import com.calvotro.daysmatter.ItemAdapter;
import com.calvotro.daysmatter.R;

public class CategoryPageBottomItem extends ItemAdapter.ListItem {
    public static final int VIEW_TYPE = 2131558616;

    public static final int TYPE_USER_GUIDE = 0;
    public static final int TYPE_HOLIDAY = 1;

    /**
     * The constructor always replaces this initial value. A type other than TYPE_USER_GUIDE or
     * TYPE_HOLIDAY matches no case, so bindTo leaves the views untouched.
     */
    private int mType = TYPE_USER_GUIDE;

    public CategoryPageBottomItem(int type) {
        mType = type;
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public int getType() {
        return mType;
    }

    public static class BottomViewHolder extends ItemAdapter.ItemViewHolder<CategoryPageBottomItem> {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindTo(CategoryPageBottomItem item) {
            switch (item.mType) {
                case TYPE_HOLIDAY: {
                    TextView nameView = (TextView) getView(R.id.textView_category_name);
                    nameView.setText(2131886630);

                    TextView tvView = (TextView) getView(2131362579);

                    ImageView ivView = (ImageView) getView(R.id.image_view_category);
                    ivView.setImageResource(2131231182);

                    ViewHelper.setOnClickListenerWithoutDuplicate(itemView, new HolidayClickListener(this));
                }
                break;
                case TYPE_USER_GUIDE: {
                    TextView nameView = (TextView) getView(R.id.textView_category_name);
                    nameView.setText(R.string.category_page_user_guide);

                    ImageView ivView = (ImageView) getView(R.id.image_view_category);
                    ivView.setImageResource(2131231253);

                    ViewHelper.setOnClickListenerWithoutDuplicate(itemView, new BottomClickListener(this));

                    // Only the user-guide branch sets padding, giving a one-pixel bottom. A view
                    // bound as holiday keeps whatever padding it already had.
                    itemView.setPadding(0, 0, 0, 1);
                }
                break;
            }
        }
    }
}
