/*
 * Confirm handler for a built-in category. It resets the category in Realm by its build-in id and
 * clears the cached card data for it. It then posts an invalidation event and finally notifies an
 * optional click listener.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;
import com.calvotro.daysmatter.models.RealmDateCateModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public final class DeleteCategoryDialogListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String categoryId;
    public final RealmInstance realm;
    /**
     * The build-in id selects what gets reset, while the string category id keys the card cache.
     */
    public final int id;
    public final View.OnClickListener listener;

    public DeleteCategoryDialogListener(Context context, RealmInstance realm, int id, String categoryId, View.OnClickListener listener) {
        this.context = context;
        this.realm = realm;
        this.id = id;
        this.categoryId = categoryId;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RealmDateCateModel.resetBuildInModelByBuildInId(context, realm, id, true);
        // Drop the cached cards of this category and tell others to reload
        ListDataLoader.getInstance(context).datas = null;
        // Called before the static card cache is read; its return value is not kept.
        DateCardRepository.getInstance(context);
        HashMap<String, List<DateCardItem>> map = DateCardRepository.cardCache;
        if (map != null) {
            // Only this category's cached cards are removed, and a null cache means there is
            // nothing to remove.
            map.remove(categoryId);
        }
        // Posted after both caches are cleared, so receivers reload fresh data.
        EventBus.getDefault().post(new EventBusMessageInvalidateCache());
        // The listener gets a null view, so it must not rely on its argument.
        if (listener != null) listener.onClick(null);
    }
}
