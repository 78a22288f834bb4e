/*
 * Loads and caches the date cards shown for a category. loadDateCards answers from a static
 * per-category cache when that entry was stored today; otherwise it runs a DateCardTask in an
 * asynchronous realm transaction and stores the result through cacheCards, while queryCards and
 * buildCards do the actual build. For the milestone category, buildCards turns each event into its
 * next anniversary or round-number day milestone; other categories are mapped model by model and
 * sorted by preference. Both caches are static, so every instance shares them, and a lazily
 * created singleton is offered through getInstance.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.BigDateModel;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;

import java.time.Instant;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 数据加载辅助类。
 */
public class DateCardRepository {

    public Context mContext;
    /**
     * Cards per category id, created lazily by cacheCards; an entry may hold null after a failed
     * load, which the cache checks treat as a miss.
     */
    public static HashMap<String, List<DateCardItem>> cardCache;
    /**
     * Time in milliseconds at which each category's cards were cached; loadDateCards treats an
     * entry newer than today's local midnight as fresh.
     */
    public static HashMap<String, Long> cacheTimes;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile DateCardRepository instance;

    /**
     * Callback for loadDateCards: it receives either the cards together with their cache time as a
     * string, or a notice that nothing could be loaded.
     */
    public interface DateCardListener {
        public void onDatasLoaded(List<DateCardItem> items, String timestamp);

        public void onDataNotAvailable();
    }

    public DateCardRepository(Context context) {
        mContext = context;
    }

    /**
     * The card of a photo's event (the album rows' day count and the cards the manager shares); null
     * without a photo or when the event is gone. detached: the card is read from a realm closed after.
     */
    public static DateCardItem findDateCard(RealmBackgroundImageModel photo, boolean detached) {
        if (photo == null || photo.getEventId() == null) {
            return null;
        }
        // Try-with-resources closes the realm as soon as the card is read.
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            return DateCardUtils.getDateCardById(realm, photo.getEventId());
        }
    }

    /**
     * Only the first caller's context is used, and its application context is kept, so the
     * singleton does not pin an activity.
     */
    public static DateCardRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (DateCardRepository.class) {
                if (instance == null) {
                    instance = new DateCardRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void loadDateCards(final String categoryId, final DateCardListener callback) {
        // A null category returns without calling either callback.
        if (categoryId == null) {
            return;
        }
        if (cacheTimes == null) {
            cacheTimes = new HashMap<>();
        }
        // Cache hit needs cards and a time later than today's midnight: for example, cards stored
        // this morning are returned directly, while cards stored late yesterday fall through to a
        // reload.
        if (cardCache != null && cardCache.get(categoryId) != null) {
            if (cacheTimes.get(categoryId) != null) {
                Calendar calendar = Calendar.getInstance();
                AppHelper.clearTimeOfDay(calendar);
                long dayMills = calendar.getTimeInMillis();
                if (cacheTimes.get(categoryId) > dayMills) {
                    callback.onDatasLoaded(cardCache.get(categoryId),
                            String.valueOf(cacheTimes.get(categoryId)));
                    return;
                }
            }
            // A stale or untimed entry gets its time reset to now before reloading; cacheCards
            // overwrites that time again once the task reports back.
            cacheTimes.put(categoryId, System.currentTimeMillis());
        }

        // The wrapper stores results in the cache before forwarding them. On failure the category
        // is cached as null, so the next call misses the cache and loads again.
        DateCardListener listener = new DateCardListener() {
            @Override
            public void onDatasLoaded(List<DateCardItem> items, String timestamp) {
                cacheCards(categoryId, items);
                // The caller receives the cache time that cacheCards just recorded, not the
                // timestamp the task supplied.
                callback.onDatasLoaded(items,String.valueOf(cacheTimes.get(categoryId)));
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
                cacheCards(categoryId, null);
            }
        };
        DateCardTask dataLoader = new DateCardTask(this,categoryId,listener);
        // A dedicated realm runs the async transaction; it is closed by rtxn::close on success or
        // by CloseOnErrorListenerTwo on error.
        RealmInstance rtxn = RealmInstance.open();
        rtxn.executeTransactionAsync(dataLoader,
                rtxn::close,
                new CloseOnErrorListenerTwo(rtxn));
    }

    /** The pinned event's card (list widgets showing it first), or null. */
    public static DateCardItem getTopItem() {
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            RealmDateContentModel top = RealmDateContentModel.getTopModel(realm);
            return top == null ? null : DateCardUtils.toDateCardItem(top);
        }
    }

    /**
     * Returns cached cards whenever they exist, without checking their age; on a miss it builds
     * the cards with this repository's context, caches them and returns them.
     */
    public List<DateCardItem> queryCards(RealmInstance realmInstance, String categoryId) {
        //  缓存优先
        if (cardCache != null && cardCache.get(categoryId) != null) {
            return cardCache.get(categoryId);
        } else {
            List<DateCardItem> cards = buildCards(mContext, realmInstance, categoryId);
            cacheCards(categoryId, cards);
            return cards;
        }
    }

    /**
     * Creates either map on first use, then records the list, which may be null, together with the
     * current time.
     */
    public final void cacheCards(String categoryId, List<DateCardItem> cards) {
        if (cardCache == null) {
            cardCache = new HashMap<>();
        }
        if (cacheTimes == null) {
            cacheTimes = new HashMap<>();
        }
        cardCache.put(categoryId, cards);
        cacheTimes.put(categoryId, System.currentTimeMillis());
    }

    /**
     * The milestone category opens and closes its own realm and ignores main; every other category
     * reads from main and returns null when the model list is null.
     */
    public static List<DateCardItem> buildCards(Context context, RealmInstance main, String categoryId) {
        if (categoryId.equals("CATEGORY_LOCAL_ID_MILESTONE")) {
            RealmInstance mainTxn = RealmInstance.open();
            List<RealmDateContentModel> models = EntryDataManager.INSTANCE.getModelsForCategory(mainTxn,
                    "CATEGORY_LOCAL_ID_MILESTONE");
            ArrayList<DateCardItem> items = new ArrayList<>();
            Set<String> filteredIds = AppPrefs.getFilteredMilestoneIds(context);
            Set<String> unfilteredIds = AppPrefs.getUnfilteredBadDaysIds(context);
            for (RealmDateContentModel model : models) {
                String eventId = model.getEventId();
                // Events in the filtered-id set are dropped; events whose names match
                // KeywordFilter are dropped too, unless their id is in the unfiltered set.
                if (filteredIds.contains(eventId)) continue;
                if (KeywordFilter.containsKeyword(model.getName()) && !unfilteredIds.contains(eventId)) continue;
                Calendar dueDate = Calendar.getInstance();
                dueDate.setTimeInMillis(model.getDueDate());
                Calendar endDate = Calendar.getInstance();
                if (model.isHasEndDate()) {
                    endDate.setTimeInMillis(model.getEndDate());
                } else {
                    endDate = null;
                }
                String name = model.getName();
                int repeatType = model.getRepeatType();
                int repeatInt = model.getInterval();
                boolean isLunar = model.isLunarCalendar();
                boolean isPrecise = model.isPrecise();
                boolean includeDueDate = model.isIncludeDueDate();
                BigDateModel milestone = null;
                Calendar today = Calendar.getInstance();
                // Only events with no end date, or with an end date not yet past, get a milestone;
                // for the rest, milestone stays null and no card is added.
                if (endDate == null || !endDate.before(today)) {
                    // Both dates are cut to midnight so that Period and daysBetween count whole
                    // days.
                    today.set(Calendar.HOUR_OF_DAY, 0);
                    today.set(Calendar.MINUTE, 0);
                    today.set(Calendar.SECOND, 0);
                    today.set(Calendar.MILLISECOND, 0);
                    dueDate.set(Calendar.HOUR_OF_DAY, 0);
                    dueDate.set(Calendar.MINUTE, 0);
                    dueDate.set(Calendar.SECOND, 0);
                    dueDate.set(Calendar.MILLISECOND, 0);
                    // Whole years between today and the due date, ignoring direction: for example,
                    // a due date 13 years and 10 months back gives 13.
                    int spanYear = Math.abs(Period.between(
                            Instant.ofEpochMilli(today.getTimeInMillis())
                                    .atZone(ZoneId.systemDefault())
                                    .toLocalDate(),
                            Instant.ofEpochMilli(dueDate.getTimeInMillis())
                                    .atZone(ZoneId.systemDefault())
                                    .toLocalDate())
                            .getYears());
                    // Unless today falls on the anniversary itself, the count moves to the next
                    // year, so 13 becomes 14. A span of 0, when today is the due date, makes no
                    // year milestone.
                    if (today.get(Calendar.MONTH) != dueDate.get(Calendar.MONTH)
                            || today.get(Calendar.DAY_OF_MONTH) != dueDate.get(Calendar.DAY_OF_MONTH)) {
                        spanYear++;
                    }
                    if (spanYear != 0) {
                        milestone = DateCardUtils.createYearMilestone(context,
                                eventId, name, dueDate, today, spanYear, isLunar, isPrecise, true);
                    }
                    // When the due date counts as day one, the target moves a day earlier,
                    // shifting every day count by one.
                    Calendar targetDate = (Calendar) dueDate.clone();
                    if (includeDueDate) {
                        targetDate.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    long days = AppHelper.daysBetween(today,targetDate);
                    if (repeatType == 0) { // 不重复
                        if (days > 0) {
                            int days_large = 0;
                            // A positive count is rounded up to the next round number: multiples
                            // of 1000 from 10000 upward, of 500 from 1000, and of 100 from 100;
                            // below that it becomes 30, 50 or 100. For example, 1234 becomes 1500,
                            // 234 becomes 300, 42 becomes 50 and 30 stays 30.
                            if (days / 100000 > 0) {
                                days_large = days % 1000 != 0 ? (int) (days / 1000) + 1 : (int) (days /
                                        1000);
                                days_large = 1000 * days_large;
                            } else if (days / 10000 > 0) {
                                days_large = days % 1000 != 0 ? (int) (days / 1000) + 1 : (int) (days /
                                        1000);
                                days_large = 1000 * days_large;
                            } else if (days / 1000 > 0) { //1千到1万
                                days_large = days % 500 != 0 ? (int) (days / 500) + 1 : (int) (days /
                                        500);
                                days_large = 500 * days_large;
                            } else if (days / 100 > 0) {
                                days_large = days % 100 != 0 ? (int) (days / 100) + 1 : (int) (days /
                                        100);
                                days_large = 100 * days_large;
                            } else {
                                if (days < 100) {
                                    if (days > 50) {
                                        days_large = 100;
                                    } else if (days <= 30) {
                                        days_large = 30;
                                    } else {
                                        days_large = 50;
                                    }
                                }
                            }
                            BigDateModel dateModelDays = DateCardUtils.createDayMilestone(context,
                                    eventId, name, targetDate, today, days_large, isLunar,isPrecise,true, includeDueDate);
                            // The nearer milestone wins: the day milestone replaces the year
                            // milestone when its getDays is smaller.
                            if (milestone == null) {
                                milestone = dateModelDays;
                            } else {
                                if (dateModelDays.getDays()<milestone.getDays()){
                                    milestone = dateModelDays;
                                }
                            }
                            milestone.setStartDate(dueDate);
                            milestone.setLunar(isLunar);
                        } else {
                            // Otherwise the magnitude is rounded down to the last round number
                            // passed and made negative: -2345 becomes -2000 and -73 becomes -50.
                            // Anything under 50 gives 0, and the event is skipped.
                            days = Math.abs(days);
                            if (days >= 10000) {
                                days = -10000 * (int) (days / 10000);
                            } else if (days >= 1000) {
                                days = -1000 * (int) (days / 1000);
                            } else if (days >= 100) {
                                days = -100 * (int) (days / 100);
                            } else if (days >= 50) {
                                days = -50;
                            } else {
                                days = 0;
                            }
                            if (days == 0) {
                                // 未到任何里程碑，不显示此条
                                continue;
                            }
                            milestone = DateCardUtils.createDayMilestone(context,
                                    eventId, name, dueDate, today, (int)days, isLunar,isPrecise,true, includeDueDate);
                            milestone.setStartDate(dueDate);
                            milestone.setLunar(isLunar);
                        }
                    } else {
                        // Repeating events measure from their next occurrence; a null occurrence
                        // skips the event.
                        Calendar mDateNextDueDate = DateCardUtils.computeRepeatedDate(
                                dueDate, repeatType, repeatInt, 0, isLunar);
                        if (mDateNextDueDate == null) {
                            continue;
                        }
                        // The distance, made non-negative, is rounded down and negated the same
                        // way, for example 340 becomes -300. Each branch replaces any year
                        // milestone found above, and under 50 days the milestone is set to null.
                        days = Math.abs(AppHelper.daysBetween(today, mDateNextDueDate));
                        if (days >= 10000) {
                            days = -10000 * (int) (days / 10000);
                            milestone = DateCardUtils.createDayMilestone(context,
                                    eventId, name, mDateNextDueDate, today, (int)days, isLunar,isPrecise,true, includeDueDate);
                            milestone.setStartDate(dueDate);
                            milestone.setLunar(isLunar);
                        } else if (days >= 1000) {
                            days = -1000 * (int) (days / 1000);
                            milestone = DateCardUtils.createDayMilestone(context,
                                    eventId, name, mDateNextDueDate, today, (int)days, isLunar,isPrecise,true, includeDueDate);
                            milestone.setStartDate(dueDate);
                            milestone.setLunar(isLunar);
                        } else if (days >= 100) {
                            days = -100 * (int) (days / 100);
                            milestone = DateCardUtils.createDayMilestone(context,
                                    eventId, name, mDateNextDueDate, today, (int)days, isLunar,isPrecise,true, includeDueDate);
                            milestone.setStartDate(dueDate);
                            milestone.setLunar(isLunar);
                        } else if (days >= 50) {
                            days = -50;
                            milestone = DateCardUtils.createDayMilestone(context,
                                    eventId, name, mDateNextDueDate, today, (int)days, isLunar,isPrecise,true, includeDueDate);
                            milestone.setStartDate(dueDate);
                            milestone.setLunar(isLunar);
                        } else {
                            milestone = null;
                        }
                    }
                }
                if (milestone != null) {
                    DateCardItem card = new DateCardItem();
                    DateCardUtils.fillFromMilestone(card, milestone);
                    items.add(card);
                }
            }
            // Out-of-date cards are sorted last, and the realm opened for this branch is closed
            // before returning.
            List<DateCardItem> sortedItems = DateCardUtils.sortOutOfDateLast(items);
            mainTxn.close();
            return sortedItems;
        }
        // Other categories map each model straight to a card and then order the cards with
        // sortByPreference.
        ArrayList<DateCardItem> cards = new ArrayList<>();
        List<RealmDateContentModel> models = EntryDataManager.INSTANCE.getModelsForCategory(main, categoryId);
        if (models == null) {
            return null;
        }
        for (RealmDateContentModel model : models) {
            DateCardItem card = DateCardUtils.toDateCardItem(model);
            cards.add(card);
        }
        return DateCardUtils.sortByPreference(context,cards);
    }
}
