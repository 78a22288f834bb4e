/*
 * Completion step that runs after a Realm transaction for a category model. It clears the list
 * loader's label, drops that category's cached cards from DateCardRepository's static map, and
 * then posts an EventBusMessageInvalidateCache to the default EventBus.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;
import com.calvotro.daysmatter.models.RealmDateCateModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public final class InvalidateCategoryCacheTask implements RealmInstance.Transaction.Completion {
    public final Context context;
    public final RealmDateCateModel model;

    public InvalidateCategoryCacheTask(Context context, RealmDateCateModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public final void onComplete() {

        String categoryId = model.getCategoryId();

        ListDataLoader loader = ListDataLoader.getInstance(context);
        loader.label = null;

        DateCardRepository.getInstance(context);
        HashMap<String, List<DateCardItem>> cardCache = DateCardRepository.cardCache;
        if (cardCache != null) {
            // Only this category's entry is removed, so other lists stay cached, and a missing key
            // changes nothing.
            cardCache.remove(categoryId);
        }

        // The event is posted last, so subscribers see the cache already cleared.
        EventBus.getDefault().post(new EventBusMessageInvalidateCache());
    }
}
