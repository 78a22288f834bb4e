/*
 * A foldable grid of picker tiles (category, cover, theme, custom and more entries) laid out in a
 * ColumnGridLayout, with a toggle button pinned to the bottom. setGridItemList inflates one tile
 * per GridItem according to its viewType and places each tile by column and row. onMeasure then
 * derives two heights from the row count and the tile ratio: mTargetHeight shows mInitRowCount
 * rows, and mCollapsedHeight shows every row. The toggle and collapse() animate the view's layout
 * height between these two values through setCurrentHeight. setGridMode, setPro and
 * setInitSelectedId are read while tiles are built, so they must be called before setGridItemList.
 */
package com.calvotro.daysmatter.ui.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.BitmapMaskDrawable;
import com.calvotro.daysmatter.ColumnGridLayout;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.GridItemClickListener;
import com.calvotro.daysmatter.ImageLoader;
import com.calvotro.daysmatter.ItemClickListener;
import com.calvotro.daysmatter.ProUpgradeClickListener;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分类/主题/封面选择网格控件，可折叠
 */

public class ScalableGridView extends FrameLayout {
    /**
     * Four columns by default; setGridMode(2) changes this to six.
     */
    public ColumnGridLayout mGridLayout;
    /**
     * Bottom-aligned strip, BUTTON_HEIGHT tall, holding the toggle text. It is hidden when all
     * rows fit without folding.
     */
    public FrameLayout mButtonContainer;
    public TextView mToggleButton;
    /**
     * Mutated so that level changes stay on this instance. Level 0 and level 10000 mark the two
     * ends of the height animation.
     */
    public Drawable mArrowDrawable;
    /**
     * Animates the "CurrentHeight" property, which means calling setCurrentHeight, over 300 ms.
     */
    public ObjectAnimator mObjectAnimator;

    public OnGridItemClickListener mOnItemClickListener;
    public List<GridItem> mGridItemList;
    /**
     * Category id whose tile starts selected in place of the first tile.
     */
    public String mInitSelectedId;
    /**
     * Tile currently shown as selected; setGridItemList keeps only one tile in the selected state.
     */
    public View mSelectedView;

    /**
     * Number of rows visible while folded.
     */
    public int mInitRowCount = 2;
    /**
     * Folded height: BUTTON_HEIGHT plus mInitRowCount rows, or all rows when they fit without
     * folding.
     */
    public int mTargetHeight;
    /**
     * Height-to-width ratio of a tile, taken from the first tile whose view is a FixedRatioLayout.
     * It stays 0 when no such tile exists, which makes mItemHeight 0.
     */
    public float mItemRatio;
    public int mCurrentHeight;
    /**
     * Unfolded height covering every row, plus BUTTON_HEIGHT when the shrink button is kept.
     */
    public int mCollapsedHeight;
    public int mItemHeight;
    /**
     * True while unfolded.
     */
    public boolean mExpand;
    public String mButtonOpenText;
    public String mButtonCloseText;
    /**
     * Read by setGridItemList and set through setGridMode, which handles the values 0, 1 and 2.
     */
    public int mGridMode;
    /**
     * Full-width row inserted in grid mode 2 before the thirteenth tile; it is cleared on every
     * rebuild.
     */
    public View mMoreView;

    /**
     * While true, onMeasure recomputes both heights and sets the measured size. The first
     * animation start clears it. After that, the height comes from the layout params written by
     * setCurrentHeight until setGridItemList sets the flag again.
     */
    public boolean mNeedLayout = true;
    public boolean mIsPro = false;
    /**
     * When false, the unfolded view hides the button and leaves its height out.
     */
    public boolean mNeedShrinkButton = true;

    public static final int BUTTON_HEIGHT = ViewHelper.dp2px(40f);

    public static class GridItem {
        public int viewType;
        public String categoryId;
        public String name;
        public int num;
        public String coverUrl;

        public GridItem() {
        }

        /**
         * viewType picks the tile layout: 0 is a category, 1 a cover, 2 a theme pack, 3 a custom
         * item and 4 a more entry. Any other value builds no view.
         */
        public GridItem(int viewType) {
            this.viewType = viewType;
        }

        /**
         * Category tiles always use viewType 0.
         */
        public GridItem(CategoryItem item) {
            viewType = 0;
            this.categoryId = item.getCategoryId();
            this.name = item.getName();
            this.num = item.getNum();
            this.coverUrl = item.getCoverUrl();
        }
    }

    public ScalableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridLayout = new ColumnGridLayout(getContext());
        mGridLayout.setColumnCount(4);
        mGridLayout.setOrientation(0);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // These 8 dp side margins are the 16 dp subtracted from the width in onMeasure when sizing
        // tiles.
        layoutParams1.leftMargin = ViewHelper.dp2px(8f);
        layoutParams1.rightMargin = ViewHelper.dp2px(8f);
        mGridLayout.setLayoutParams(layoutParams1);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, BUTTON_HEIGHT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mButtonContainer = new FrameLayout(getContext());
        mButtonContainer.setClickable(true);
        mButtonContainer.setLayoutParams(layoutParams);
        mToggleButton = new TextView(getContext());
        mToggleButton.setGravity(Gravity.CENTER);
        mToggleButton.setClickable(true);
        mToggleButton.setBackgroundResource(R.drawable.text_border_selector);
        mArrowDrawable = getResources().getDrawable(R.drawable.down_arrow).mutate();
        mArrowDrawable.setBounds(0, 0, ViewHelper.dp2px(10f), ViewHelper.dp2px(6f));
        mToggleButton.setCompoundDrawables(null, null, mArrowDrawable, null);
        // The target value 0 is replaced, because setIntValues sets both ends before each run.
        mObjectAnimator = ObjectAnimator.ofInt(this, "CurrentHeight", 0);
        mObjectAnimator.setDuration(300);
        mObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percentage = animation.getAnimatedFraction();
                // Maps the animation fraction 0..1 onto the arrow drawable's level range 0..10000.
                mArrowDrawable.setLevel((int) (percentage * 10000f));
            }
        });
        mObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Stops onMeasure from overriding the animated height from here on.
                mNeedLayout = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER;
        mToggleButton.setLayoutParams(layoutParams2);
        mToggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When unfolded, the animator values are reset and reverse() plays them backwards,
                // from the full height down to the folded one. Otherwise collapse() unfolds.
                if (mExpand) {
                    if (mExpand) {
                        mObjectAnimator.setIntValues(mTargetHeight, mCollapsedHeight);
                        mExpand = false;
                        mToggleButton.setText(mButtonOpenText);
                        mObjectAnimator.reverse();
                    }
                } else collapse();
            }
        });
        mButtonContainer.addView(mToggleButton);
        addView(mGridLayout);
        addView(mButtonContainer);
        mButtonOpenText = context.getString(R.string.expand_label);
        mButtonCloseText = context.getString(R.string.collapse_label);
        mToggleButton.setText(mButtonOpenText);
    }

    public ScalableGridView setButtonOpenText(String string) {
        mButtonOpenText = string;
        if (mToggleButton != null) mToggleButton.setText(string);
        return this;
    }

    public ScalableGridView setButtonCloseText(String string) {
        mButtonCloseText = string;

        return this;
    }

    public String getButtonOpenText() {
        return mButtonOpenText;
    }

    public String getButtonCloseText() {
        return mButtonCloseText;
    }

    /**
     * Property setter that mObjectAnimator drives through the name "CurrentHeight". It writes into
     * getLayoutParams(), so the view needs layout params from a parent before animating.
     */
    public ScalableGridView setCurrentHeight(int currentHeight) {
        mCurrentHeight = currentHeight;
        getLayoutParams().height = mCurrentHeight;
        requestLayout();
        return this;
    }

    public int getCurrentHeight() {
        return mCurrentHeight;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure has already measured the children, so mMoreView has a measured height
        // below.
        if (mGridLayout != null && mNeedLayout) {
            int rowCount = mGridLayout.getRowCount();
            // With no rows, both the folded and the full height are 0, and the button is hidden.
            if (rowCount == 0) {
                mCollapsedHeight = 0;
                mTargetHeight = mCollapsedHeight;
                mButtonContainer.setVisibility(View.GONE); //为空时隐藏按钮
            } else {
                // The tile width is the usable width minus the grid's 16 dp of margins, divided by
                // the column count in integer math, then scaled by the ratio. For example, 1080 px
                // wide with no padding, 48 px of margins, 4 columns and ratio 1 gives (1032 / 4) *
                // 1 = 258.
                mItemHeight = (int) ((float) ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - ViewHelper.dp2px(16f)) / mGridLayout.getColumnCount()) * mItemRatio);
                // Continuing the example with 5 rows, 2 initial rows and a 120 px button: the full
                // height is 120 + 5 * 258 = 1410, and the folded height below is 120 + 2 * 258 =
                // 636.
                if (mNeedShrinkButton && rowCount > mInitRowCount) //满足折叠条件
                    mCollapsedHeight = BUTTON_HEIGHT + rowCount * mItemHeight;
                else mCollapsedHeight = rowCount * mItemHeight;
                // The more row is one of the counted rows but spans all columns at its own height,
                // so its measured height replaces one tile row's height.
                if (mMoreView != null)
                    mCollapsedHeight += mMoreView.getMeasuredHeight() - mItemHeight;
                if (rowCount > mInitRowCount) {//超过初始显示
                    mTargetHeight = BUTTON_HEIGHT + mItemHeight * mInitRowCount;
                    mButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    // No folding is needed: the height is exactly all rows, and the button stays
                    // hidden.
                    mTargetHeight = mItemHeight * rowCount;
                    mButtonContainer.setVisibility(View.GONE);
                }
            }
            // The measured height follows mExpand, and the arrow level and button text are reset
            // to match it.
            if (mExpand) {
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mCollapsedHeight);
                if (!mNeedShrinkButton) mButtonContainer.setVisibility(View.GONE);
                else {
                    mToggleButton.setText(mButtonCloseText);
                    mArrowDrawable.setLevel(10000);
                }
            } else {
                mArrowDrawable.setLevel(0);
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mTargetHeight);
            }
            mGridLayout.getMeasuredHeight();
        }
    }

    /**
     * Unfolds: it animates from the folded height up to the full height and marks the view as
     * expanded. It does nothing when the view is already expanded.
     */
    public void collapse() {
        if (!mExpand) {
            mObjectAnimator.setIntValues(mTargetHeight, mCollapsedHeight);
            mExpand = true;
            // Without the shrink button, the toggle disappears once the view is unfolded.
            if (!mNeedShrinkButton) mButtonContainer.setVisibility(View.GONE);
            else mToggleButton.setText(mButtonCloseText);
            mObjectAnimator.start();
        }
    }

    public ScalableGridView setGridItemList(List<GridItem> list) {
        mGridItemList = list;
        if (mGridLayout != null) {
            // Each call rebuilds from scratch, dropping the old tiles and the more row.
            mGridLayout.removeAllViews();
            mMoreView = null;
            if (list != null) {
                int col = mGridLayout.getColumnCount();
                for (int i = 0; i < list.size(); i++) {
                    View view = null;
                    GridItem item = list.get(i);
                    Context context = getContext();
                    if (item != null) {
                        if (item.viewType == 0) { //分类专用
                            view = LayoutInflater.from(context).inflate(R.layout.category_list_item, null);
                            // Category tiles show the cover as a masked background, with the name
                            // and the count on top.
                            BitmapMaskDrawable maskDrawable = new BitmapMaskDrawable(context, view, item.coverUrl, 0, true);
                            view.setBackground(maskDrawable);
                            ((TextView) view.findViewById(R.id.title)).setText(item.name);
                            ((TextView) view.findViewById(R.id.number)).setText(String.valueOf(item.num));
                        } else if (item.viewType == 1) { //封面专用
                            view = LayoutInflater.from(context).inflate(R.layout.cover_list_item, null);
                            ((ImageView) view.findViewById(R.id.cover_thumbnail)).setImageDrawable(new BitmapMaskDrawable(context, view, item.coverUrl, 0, false));
                        } else if (item.viewType == 2) { //主题专用
                            view = LayoutInflater.from(context).inflate(R.layout.cover_pack_item, null);
                            ((FixedRatioLayout) view).setRatio(1f);
                            ImageLoader.getInstance().load(item.coverUrl,
                                    (ImageView) view.findViewById(R.id.cover_pack_preview));
                            view.setClickable(true);
                        } else if (item.viewType == 3) { //自选项目专用
                            view = LayoutInflater.from(context).inflate(R.layout.customize_list_item, null);
                            BitmapMaskDrawable maskDrawable = new BitmapMaskDrawable(context, view, null, R.drawable.create_clover_logo, true);
                            view.setBackground(maskDrawable);
                        } else if (item.viewType == 4) { //更多项目专用
                            view = LayoutInflater.from(context).inflate(R.layout.more_list_item, null);
                        }
                    }
                    // Only the first FixedRatioLayout ever seen sets the ratio; later lists keep
                    // it.
                    if (mItemRatio == 0 && view instanceof FixedRatioLayout)
                        mItemRatio = ((FixedRatioLayout) view).getRatio();
                    // Zero width with a weight-1 column spec lets the columns share the grid width
                    // equally.
                    ColumnGridLayout.LayoutParams lp = new ColumnGridLayout.LayoutParams();
                    lp.width = 0;
                    lp.height = 0;
                    // Items fill rows left to right. For example, with 4 columns, index 5 goes to
                    // column 1 of row 1.
                    lp.columnSpec = ColumnGridLayout.weightedSpec(i % col, 1, ColumnGridLayout.defaultAlignment, 1f);
                    int offsetRow = 0;
                    if (mGridMode == 2) { //自定义网格
                        // At index 12, a full-width more row is placed at row 12 / col, which is
                        // row 2 with six columns. Every tile from index 12 on is pushed one row
                        // down.
                        if (i == 12) { //显示更多按钮
                            mMoreView = LayoutInflater.from(getContext()).inflate(R.layout.more_vertical_item, null);
                            ColumnGridLayout.LayoutParams lp1 = new ColumnGridLayout.LayoutParams();
                            lp1.width = 0;
                            lp1.height = LayoutParams.WRAP_CONTENT;
                            lp1.columnSpec = ColumnGridLayout.weightedSpec(0, col, ColumnGridLayout.defaultAlignment, 1f);
                            lp1.rowSpec = ColumnGridLayout.spec(i / col);
                            mGridLayout.addView(mMoreView, lp1);
                        }
                        if (i >= 12) ++offsetRow;
                        // In grid mode 2, tiles from index 12 on open the upgrade flow unless
                        // setPro(true) was called. All other tiles report their item.
                        ViewHelper.setOnClickListenerWithoutDuplicate(view, !mIsPro && i >= 12 ? new ProUpgradeClickListener(this)
                                : new ItemClickListener(this, item));
                    } else
                        ViewHelper.setOnClickListenerWithoutDuplicate(view, new GridItemClickListener(this, item));
                    lp.rowSpec = ColumnGridLayout.spec(i / col + offsetRow);
                    // The first tile is selected by default. A tile matching mInitSelectedId later
                    // takes over the selection, so only one tile stays selected.
                    if (i == 0) {
                        mSelectedView = view;
                        view.setSelected(true);
                    }
                    if (mInitSelectedId != null && mInitSelectedId.equals(item.categoryId)) {
                        if (mSelectedView != null) mSelectedView.setSelected(false);
                        view.setSelected(true);
                        mSelectedView = view;
                    }
                    mGridLayout.addView(view, lp);
                }
            }
            // Lets the next onMeasure recompute the heights for the new rows.
            mNeedLayout = true;
            requestLayout();
        }
        return this;
    }

    public int getInitRowCount() {
        return mInitRowCount;
    }

    public ScalableGridView setInitRowCount(int initRowCount) {
        mInitRowCount = initRowCount;
        return this;
    }

    public ScalableGridView setNeedShrinkButton(boolean needShrinkButton) {
        mNeedShrinkButton = needShrinkButton;
        return this;
    }

    public ScalableGridView setPro(boolean bool) {
        mIsPro = bool;
        return this;
    }

    public interface OnGridItemClickListener {
        void onGridItemClick(GridItem item);
    }

    public void setOnItemClickListener(OnGridItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public int getGridMode() {
        return mGridMode;
    }

    /**
     * The switch falls through from case 2 to case 1 to case 0. Mode 2 sets six columns and the
     * card color backgrounds. Mode 1 sets one initial row and the card colors. Mode 0 sets the
     * default background and the expand button color. Other values only store the mode.
     */
    public ScalableGridView setGridMode(int mGridMode) {
        this.mGridMode = mGridMode;
        switch (mGridMode) {
            case 2: {
                mGridLayout.setColumnCount(6);
            }
            case 1: {
                if (mGridMode == 1)
                    mInitRowCount = 1;
            }
            case 0: {
                if (mGridMode == 0) {
                    setBackgroundResource(R.color.default_background);
                    mButtonContainer.setBackgroundResource(R.color.expand_button_color);
                } else {
                    setBackgroundResource(R.color.card_color);
                    mButtonContainer.setBackgroundResource(R.color.card_color);
                }
            }
        }
        return this;
    }

    public OnGridItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public String getInitSelectedId() {
        return mInitSelectedId;
    }

    public void setInitSelectedId(String mInitSelectedId) {
        this.mInitSelectedId = mInitSelectedId;
    }

    public List<GridItem> getGridItemList() {
        return mGridItemList;
    }

    /**
     * Returns the standard cover list. When urlFront is non-null, a custom cover with id
     * ID_CUSTOM_COVER is added at index 1, right after the leading more entry.
     */
    public static List<GridItem> buildCoverItems(String urlFront) {
        List<GridItem> items = getCoverGridItems();
        if (urlFront != null) {
            GridItem itemNew = new GridItem(1);
            itemNew.categoryId = "ID_CUSTOM_COVER";
            itemNew.coverUrl = urlFront;
            items.add(1, itemNew); //自定义封面插在第一项之后
        }
        return items;
    }

    /**
     * Builds a new list on each call: one viewType 4 entry first, then 27 cover entries in the
     * listed id order, for 28 items in all.
     */
    public static List<GridItem> getCoverGridItems() {
        List<GridItem> items = new ArrayList<>();
        items.add(new GridItem(4));
        // The order of ids here is the order in which the covers appear in the grid.
        List<String> coverIds = Arrays.asList("1", "2", "3", "20", "21", "22", "23", "4", "5", "6", "7", "8",
                "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "24", "25", "26", "27");
        for (int i = 0; i < coverIds.size(); i++) {
            GridItem itemTemp;
            itemTemp = new GridItem(1);
            itemTemp.categoryId = coverIds.get(i);
            itemTemp.coverUrl = DateCardUtils.buildCoverUrl(coverIds.get(i));
            items.add(itemTemp);
        }
        return items;
    }
}
