/*
 * Dialog button handler that moves a category's events to built-in category 2 and then deletes
 * that category. onClick rewrites each given event model and saves them all through
 * EntryDataManager, then deletes the category. After that it does the same cache clearing and
 * invalidate-event post as DeleteCategoryClickListener, ending with the optional listener called
 * with a null View.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public final class MoveEventsAndDeleteCategoryClickListener implements DialogInterface.OnClickListener {

    /**
     * Raw list; onClick casts each element to RealmDateContentModel, so any other element type
     * throws ClassCastException.
     */
    public final List models;

    public final RealmInstance realm;

    public final Context context;
    public final String categoryId;
    public final View.OnClickListener listener;

    public MoveEventsAndDeleteCategoryClickListener(List models, RealmInstance realm, Context context, String categoryId, View.OnClickListener listener) {
        this.models = models;
        this.realm = realm;
        this.context = context;
        this.categoryId = categoryId;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The size is read once before the loop, and getOrCreateBuildInCategoryId is called again
        // for every model, so an empty list makes no such call and saves nothing.
        int size = this.models.size();
        // Move the events of the category into the built-in category 2
        for (int i2 = 0; i2 < size; i2++) {
            ((RealmDateContentModel) this.models.get(i2)).setBuildInCategoryId(2);
            ((RealmDateContentModel) this.models.get(i2)).setCategoryId(DateCardUtils.getOrCreateBuildInCategoryId(this.realm, 2));
        }
        // The events are saved with their new category id before the delete, so they no longer
        // point at categoryId when it is removed.
        EntryDataManager.saveModels(this.context, this.realm, this.models);
        RealmDateCateModel.deleteModelByIdSync(this.context, this.realm, this.categoryId, true);
        // Invalidate the cached data of the deleted category
        ListDataLoader.getInstance(this.context).datas = null;
        DateCardRepository.getInstance(this.context);
        HashMap<String, List<DateCardItem>> cardListsByCategory = DateCardRepository.cardCache;
        if (cardListsByCategory != null) {
            cardListsByCategory.remove(this.categoryId);
        }
        EventBus.getDefault().post(new EventBusMessageInvalidateCache());
        if (this.listener != null) {
            // Called with a null View, as in the plain delete handler.
            this.listener.onClick(null);
        }
    }
}
