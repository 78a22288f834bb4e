/*
 * Runs inside a realm transaction to build the category page: a cover grid of categories, then one
 * row per category, then fixed footer items. The finished list goes to the callback on the main
 * thread. The grid and the rows come from the same category query, but the grid leaves out the
 * category with built-in id 1 and fills in cover images from stored backgrounds.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.recycler_items.CategoryCoverGridItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryPageBottomItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryPageBottomSplitItem;
import com.calvotro.daysmatter.models.recycler_items.DisplayCategoryItem;
import com.calvotro.daysmatter.ui.views.ScalableGridView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public final class CategoryPageTask implements RealmInstance.Transaction {
	public final ListDataLoader owner;
	public final ListDataLoader.OnDatasLoadedListener callback;

	public CategoryPageTask(ListDataLoader owner, ListDataLoader.OnDatasLoadedListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void execute(RealmInstance realm) {
		// The cast requires the helper to return an ArrayList; any other List type throws here.
		List<CategoryItem> categoryItems = (ArrayList<CategoryItem>) DateCardUtils.getCategoryItems(owner.context, realm, false);
		categoryItems.size();
		List<Object> diaryListItems = new ArrayList<>();
		List<DisplayCategoryItem> categoryList = new ArrayList<>();
		// Rows keep every category, including the one the grid skips below.
		for (CategoryItem item : categoryItems) {
			categoryList.add(new DisplayCategoryItem(item));
		}

		Context context = owner.context;
		List<ScalableGridView.GridItem> gridItems = new ArrayList<>();
		// the leading entry is the "add category" cell
		gridItems.add(new ScalableGridView.GridItem(3));

		for (CategoryItem categoryItem : categoryItems) {
			if (categoryItem.getBuildInId() == 1){
				continue;
			}
			// setCoverUrl is called only when a background record exists for the category and
			// resolves to a non-null URI.
			RealmBackgroundImageModel background = RealmBackgroundImageModel.getModelByEventId(realm, categoryItem.getCategoryId(), 1);
			if (background != null) {
				final String uri = EntryDataManager.getBackgroundImageUri(context, realm, background);
				if (uri != null) {
					categoryItem.setCoverUrl(uri);
				}
			}
			gridItems.add(new ScalableGridView.GridItem(categoryItem));
		}

		String text = owner.context.getString(R.string.category_overall);
		// The count leaves out the leading add cell. With four categories, one of them with
		// built-in id 1, the grid holds four cells and the label shows 3.
		String countString = MessageFormat.format(text, gridItems.size() - 1);
		CategoryCoverGridItem item = new CategoryCoverGridItem(gridItems, countString, null);
		diaryListItems.add(item);
		diaryListItems.addAll(categoryList);
		// Final order: cover grid, category rows, the two split items, then the bottom item.
		diaryListItems.add(new CategoryPageBottomSplitItem(0));
		diaryListItems.add(new CategoryPageBottomSplitItem(1));
		diaryListItems.add(new CategoryPageBottomItem(0));

		final DataLoadedRunnable runnable = new DataLoadedRunnable(callback, diaryListItems);
		CSThreadpoolExecutorHelper.getMainThreadInstance().execute(runnable);
	}
}
