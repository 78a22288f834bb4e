/*
 * Confirms an import. For each selected item it loads an unmanaged copy of the event and moves it
 * into the activity's target category and built-in category. It collects the copy and drops the
 * item from the list. It then saves all moved copies in one call and refreshes the adapter.
 * Nothing happens when the item list is null or empty.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.ui.activity.ImportActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ImportConfirmClickListener implements View.OnClickListener {
    public final ImportActivity activity;

    @Override
    public final void onClick(View view) {
        ImportActivity importActivity = activity;
        List<SelectableDateCardItem> list = importActivity.items;
        if (list != null && list.size() != 0) {
            ArrayList arrayList = new ArrayList<>();
            // An explicit Iterator lets selected items be removed during the walk. Calling
            // list.remove inside a for-each loop would throw ConcurrentModificationException.
            Iterator<SelectableDateCardItem> it = importActivity.items.iterator();
            while (it.hasNext()) {
                SelectableDateCardItem next = it.next();
                if (next.isSelected()) {
                    // An unmanaged copy can be changed outside a write transaction; saveModels
                    // writes the changed copies back afterwards.
                    RealmDateContentModel modelByIdNotManaged = RealmDateContentModel.getModelByIdNotManaged(importActivity.realm, next.getEventId());
                    // A selected item whose event is no longer found is skipped and stays in the
                    // list.
                    if (modelByIdNotManaged != null) {
                        modelByIdNotManaged.setCategoryId(importActivity.categoryId);
                        modelByIdNotManaged.setBuildInCategoryId(importActivity.buildInCategoryId);
                        arrayList.add(modelByIdNotManaged);
                        it.remove();
                    }
                }
            }
            // The save runs only when at least one copy moved, but the adapter is notified either
            // way.
            if (arrayList.size() > 0) {
                EntryDataManager.saveModels(importActivity, importActivity.realm, arrayList);
            }
            importActivity.adapter.notifyDataSetChanged();
        }
    }

    public ImportConfirmClickListener(ImportActivity importActivity) {
        activity = importActivity;
    }
}
