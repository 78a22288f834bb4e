/*
 * Models a category-page entry that leads either to the date calculator or to milestones, chosen
 * by an int type. BottomSplitViewHolder switches on that type to set the label, icon and click
 * listener, then applies padding shared by both cases.
 */
package com.calvotro.daysmatter.models.recycler_items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.DateCalculateClickListener;
import com.calvotro.daysmatter.ItemAdapter;
import com.calvotro.daysmatter.MilestoneClickListener;
import com.calvotro.daysmatter.R;

public class CategoryPageBottomSplitItem extends ItemAdapter.ListItem {
    public static final int VIEW_TYPE = 2131558617;

    public static final int TYPE_DATE_CALCULATOR = 0;
    public static final int TYPE_MILESTONE = 1;

    /**
     * The constructor overwrites this. Types outside the two constants reach the default branch of
     * bindTo.
     */
    private int mType = TYPE_DATE_CALCULATOR;

    public CategoryPageBottomSplitItem(int type) {
        mType = type;
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public int getType() {
        return mType;
    }

    public static class BottomSplitViewHolder extends ItemAdapter.ItemViewHolder<CategoryPageBottomSplitItem> {
        public BottomSplitViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindTo(CategoryPageBottomSplitItem item) {
            switch (item.mType) {
                case TYPE_MILESTONE: {
                    TextView nameView = (TextView) getView(R.id.textView_category_name);
                    nameView.setText(2131886633);

                    ImageView ivView = (ImageView) getView(R.id.image_view_category);
                    ivView.setImageResource(2131231197);

                    ViewHelper.setOnClickListenerWithoutDuplicate(itemView, new MilestoneClickListener(this));
                }
                break;
                case TYPE_DATE_CALCULATOR: {
                    TextView nameView = (TextView) getView(R.id.textView_category_name);
                    nameView.setText(2131886622);

                    ImageView ivView = (ImageView) getView(R.id.image_view_category);
                    ivView.setImageResource(R.drawable.ic_category_date_calculator);

                    ViewHelper.setOnClickListenerWithoutDuplicate(itemView, new DateCalculateClickListener(this));
                }
                break;
                default:
                    // Returning here skips the padding below, so an unknown type leaves the view
                    // exactly as it was.
                    return;
            }

            // Runs for both known types: a top padding of ViewHelper.dp2px(8.0F) and a one-pixel
            // bottom. CategoryPageBottomItem sets no top padding.
            itemView.setPadding(0, ViewHelper.dp2px(8.0F), 0, 1);
        }
    }
}
