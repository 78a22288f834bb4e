package com.calvotro.daysmatter;

import com.calvotro.clhaze.R;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.application.AppApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the analytics counts of saved cards. The result is a map from stat key to count.
 */
public final class EventStatsProvider implements kotlin.jvm.functions.Function0<java.util.Map<String, Integer>> {
    public final AppApplication application;

    public EventStatsProvider(AppApplication application) {
        this.application = application;
    }

    @Override
    public final java.util.Map<String, Integer> invoke() {
        AppApplication receiver = this.application;
        HashMap stats = new HashMap();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        DateCardRepository instance = DateCardRepository.getInstance(receiver);
        List<DateCardItem> cards = instance.queryCards(realm, "CATEGORY_LOCAL_ID_ALL");
        List hiddenCards = Arrays.asList(instance.context.getResources().getStringArray(R.array.hidden_card_names));
        int eventAdded = 0;
        for (DateCardItem item : cards) {
            // Hidden cards are matched by event name. A user card with the same name is also left
            // out of the added count.
            if (!hiddenCards.contains(item.getEventName())) {
                eventAdded++;
            }
        }
        stats.put("_dmtr_event_added", eventAdded);
        // This count re-queries and includes hidden cards. Example: 5 cards, 2 of them hidden,
        // gives added 3 and current 5.
        stats.put("_dmtr_current_event", DateCardRepository.getInstance(receiver).queryCards(realm, "CATEGORY_LOCAL_ID_ALL").size());
        realm.close();
        return stats;
    }
}
