/*
 * Opens the category options dialog for one category item when clicked, looking the category model
 * up by id in a Realm instance opened just for this call.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;

public final class CategoryDeleteListener2 implements View.OnClickListener {
    public final CategoryItem item;

    public final CategoryAdapter adapter;

    public CategoryDeleteListener2(CategoryAdapter categoryAdapter, CategoryItem categoryItem) {
        this.adapter = categoryAdapter;
        this.item = categoryItem;
    }

    @Override
    public final void onClick(View v) {
        CategoryItem categoryItem = this.item;
        // A null item makes the click do nothing.
        if (categoryItem != null) {
            String categoryId = categoryItem.getCategoryId();
            RealmInstance instance = RealmInstance.getDefaultInstance();
            EntryDataManager.showCategoryOptionsDialog(this.adapter.context, instance, RealmDateCateModel.getModelById(instance, categoryId), null);
            // The instance is closed as soon as showCategoryOptionsDialog returns.
            instance.close();
        }
    }
}
