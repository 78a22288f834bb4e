/*
 * Caches date cards per category id in two static maps, with a random cacheId for each category.
 * getDatas serves cards from the map or loads them through queryCards. queryCards chooses the card
 * source from the category id, or from the category's built-in id, and posts the result to the
 * main thread. The generation counter lets either invalidate drop loads that were already in
 * flight, so a stale result is handed to the caller but never written to the cache.
 */
package com.calvotro.daysmatter.data;

import android.content.Context;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.presenter.DatePresenter;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;

public class DateCardItemRepository {

    public static volatile DateCardItemRepository instance;
    public Context context;
    /**
     * Static, so all instances share it; a null value for a category counts as not cached.
     */
    public static HashMap<String,List<DateCardItem>> cardsByCategory;
    public static HashMap<String,String> cacheIds;
    /** Counts the clears: a load that began before one does not fill the cache. */
    static volatile int generation;

    public DateCardItemRepository(Context context) {
        this.context = context;
    }

    public static DateCardItemRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (DateCardItemRepository.class) {
                if (instance == null) {
                    instance = new DateCardItemRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public interface LoadDatasCallback{
        void onDatasLoaded(List<DateCardItem> datas, String cacheId);

        void onDataNotAvailable();

    }

    public void getDatas(final String categoryId , final LoadDatasCallback callback) {
        // A null id returns without calling the callback at all.
        if (categoryId == null){
            return;
        }
        if (cacheIds == null){
            cacheIds = new HashMap<>();
        }
        if (cardsByCategory == null || cardsByCategory.get(categoryId) == null) {
            // Records the generation at the start. If started is 3 and invalidate runs before the
            // result arrives, generation becomes 4 and the result is not cached. The caller still
            // gets the cards, with whatever id cacheIds then holds, which is null after a full
            // invalidate.
            final int started = generation;
            queryCards(categoryId, new LoadDatasCallback() {
                @Override
                public void onDatasLoaded(List<DateCardItem> datas, String cacheId) {
                    if (started == generation) {
                        putCards(categoryId, datas);
                    }
                    callback.onDatasLoaded(datas, cacheIds.get(categoryId));

                }

                @Override
                public void onDataNotAvailable() {
                    callback.onDataNotAvailable();
                    // Runs after the callback. It stores null, so the next getDatas queries again,
                    // and it also gives the category a new cacheId.
                    putCards(categoryId,null);
                }
            });
        }else if (cacheIds.get(categoryId) == null){
            cacheIds.put(categoryId,DatePresenter.generateRandomId());
            callback.onDatasLoaded(cardsByCategory.get(categoryId),cacheIds.get(categoryId));
        }
        else {
            callback.onDatasLoaded(cardsByCategory.get(categoryId),cacheIds.get(categoryId));
        }
    }

    public void invalidate() {
        // Incrementing here also discards every load still running, for every category.
        generation++;
        if (cardsByCategory!=null) {
            cardsByCategory.clear();
        }
        if (cacheIds !=null){
            cacheIds.clear();
        }
    }

    public void invalidate(String categoryId) {
        // Bumps the shared counter, so loads running for other categories are discarded too. The
        // category's cacheId is kept; the next putCards replaces it.
        generation++;
        if (cardsByCategory!=null) {
            cardsByCategory.remove(categoryId);
        }
    }

    public final void putCards(String categoryId, List<DateCardItem> items) {
        if (cardsByCategory == null){
            cardsByCategory = new HashMap<>();
        }
        if (cacheIds == null){
            cacheIds = new HashMap<>();
        }
        cardsByCategory.put(categoryId,items);
        // Every put makes a new id, even when the list is the same.
        cacheIds.put(categoryId,DatePresenter.generateRandomId());
    }

    /**
     * Returns the live static map itself, which is null until getDatas or putCards first runs.
     */
    public static HashMap getCacheIds() {
        return cacheIds;
    }

    public final void queryCards(final String categoryId, final LoadDatasCallback callback) {

        final Realm realm = Realm.getDefaultInstance();

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                List<DateCardItem> dateItems;
                // The two fixed ids are served without looking up a category in Realm.
                if ("CATEGORY_LOCAL_ID_ALL".equals(categoryId)){
                    //全部日子：普通日子
                    dateItems = DatePresenter.getNormalDateCards(context);
                }else if ("CATEGORY_LOCAL_ID_HOME".equals(categoryId)){
                    //首页日子
                    dateItems = DatePresenter.getHomeDateCards(context);
                }else {
                    RealmDateCateModel category = RealmDateCateModel.getModelById(realm, categoryId);
                    // An id with no stored category ends the load with onDataNotAvailable on the
                    // main thread.
                    if(category == null) {
                        CSThreadpoolExecutorHelper.getMainThreadInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataNotAvailable();
                            }
                        });
                        return;
                    }

                    // A built-in id of 1 gives the normal cards, 0 marks a custom category queried
                    // by its own id, and any other value is queried as that built-in category.
                    if(category.getBuildInCateId() == 1) {
                        //普通日子
                        dateItems = DatePresenter.getNormalDateCards(context);
                    }else if (category.getBuildInCateId() == 0){
                        //自定义分类
                        dateItems = DatePresenter.getDateCardsByCategory(context,realm,categoryId);
                    }else {
                        //内置分类
                        dateItems = DatePresenter.getDateCardsByBuildInCategory(context,realm,category.getBuildInCateId());
                    }
                }

                CSThreadpoolExecutorHelper.getMainThreadInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDatasLoaded(dateItems,null);
                    }
                });

            }
        }, realm::close, error -> realm.close() );

    }

}
