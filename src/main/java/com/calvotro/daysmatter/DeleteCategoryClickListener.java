/*
 * Dialog button handler that deletes one category synchronously, then clears cached card data and
 * tells other parts of the app to refresh. onClick deletes the category through RealmDateCateModel
 * and sets ListDataLoader's whole data to null. It then removes only this category's entry from
 * DateCardRepository's static card cache, posts an invalidate-cache event on the default EventBus,
 * and last calls the optional view listener.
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

public final class DeleteCategoryClickListener implements DialogInterface.OnClickListener {

    public final Context context;

    public final RealmInstance realm;

    public final String categoryId;
    public final View.OnClickListener listener;

    public DeleteCategoryClickListener(Context context, RealmInstance realm, String categoryId, View.OnClickListener listener) {
        this.context = context;
        this.realm = realm;
        this.categoryId = categoryId;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RealmDateCateModel.deleteModelByIdSync(this.context, this.realm, this.categoryId, true);
        // Invalidate the cached data of the deleted category
        ListDataLoader.getInstance(this.context).datas = null;
        // The returned instance is discarded, and the static cardCache is read directly next; it
        // may still be null, which the check below handles.
        DateCardRepository.getInstance(this.context);
        HashMap<String, List<DateCardItem>> cardListsByCategory = DateCardRepository.cardCache;
        if (cardListsByCategory != null) {
            cardListsByCategory.remove(this.categoryId);
        }
        EventBus.getDefault().post(new EventBusMessageInvalidateCache());
        if (this.listener != null) {
            // The listener is passed a null View, so it must not use its argument.
            this.listener.onClick(null);
        }
    }
}
