/*
 * Handles a drop in the drag-sort category list. It moves the dragged item to its new index,
 * redraws the list and renumbers the user categories. When the fragment is in edit mode 1, it also
 * writes the changed display orders to Realm. Categories with a non-zero build-in id keep their
 * order and are never saved here. The list is reordered before the save, so the screen updates
 * even when no save happens.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.ui.fragment.CategoryFragment;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryDragListener implements DragSortListView.DropListener {
    public final CategoryFragment fragment;

    public CategoryDragListener(CategoryFragment fr) {
        this.fragment = fr;
    }

    @Override
    public void drop(int from, int to) {
        // A drop on the same index changes nothing, so there is no reorder and no save.
        if (from != to) {
            CategoryAdapter adapter = this.fragment.adapter;
            CategoryItem item = adapter.items.get(from);
            if (from <= adapter.items.size()) {
                adapter.items.remove(from);
            }
            this.fragment.adapter.items.add(to, item);
            this.fragment.adapter.notifyDataSetChanged();
            List<CategoryItem> items = this.fragment.adapter.items;
            // Orders count down from the list size, skipping built-in rows. With three user
            // categories, the top one gets 3 and the bottom one gets 1, so a higher order means
            // nearer the top.
            int nextOrder = items.size();
            Iterator<CategoryItem> it = items.iterator();
            while (it.hasNext()) {
                CategoryItem category = it.next();
                // Each renumbered category is flagged as changed so the save loop below picks it
                // up.
                if (category.getBuildInId() == 0) {
                    category.setHasChanged(true);
                    category.setOrder(nextOrder);
                    nextOrder--;
                }
            }
            CategoryFragment fr = this.fragment;
            // Only edit mode 1 saves; in any other mode the new order stays in memory.
            if (fr.editMode == 1) {
                CategoryAdapter adapter2 = fr.adapter;
                List items2 = (adapter2 == null) ? null : adapter2.items;
                if (items2 != null) {
                    RealmInstance instance = RealmInstance.getDefaultInstance();
                    Context context = fr.getContext();
                    ArrayList<RealmDateCateModel> models = new ArrayList<>();
                    Iterator it2 = items2.iterator();
                    while (it2.hasNext()) {
                        CategoryItem category = (CategoryItem) it2.next();
                        int order = category.getOrder();
                        if (category.getBuildInId() != 0) continue;
                        if (category.isHasChanged()) {
                            RealmDateCateModel model = RealmDateCateModel.getModelById(instance, category.getCategoryId());
                            // A category with no stored model is skipped, so its changed flag
                            // stays set.
                            if (model == null) continue;
                            // Changes a detached copy rather than the stored object, and all
                            // copies are saved together in one call after the loop.
                            RealmDateCateModel copy = instance.copyFromRealm(model);
                            copy.setDisplayOrder(order);
                            models.add(copy);
                        }
                        // Clears the flag for every user category that had a stored model,
                        // including those already saved before this drop.
                        category.setHasChanged(false);
                    }
                    RealmDateCateModel.save(context, instance, models, true);
                    // The instance is opened just for this save and closed right after it.
                    instance.close();
                }
            }
        }
    }
}
