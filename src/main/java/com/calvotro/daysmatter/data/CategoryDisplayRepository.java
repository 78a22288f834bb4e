/*
 * Builds and caches the list shown on the category page: a cover grid, one row per category, and a
 * closing date-calculator row. getDatas answers from the cached list when there is a cacheId and a
 * non-empty list. Otherwise loadItems builds the list inside an async Realm transaction and posts
 * it to the main thread, and getDatas stores it through saveItems before handing it on. invalidate
 * clears only cacheId, so the next getDatas reloads even though the old list is still held.
 */
package com.calvotro.daysmatter.data;

import android.content.Context;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.daysmatter.ItemAdapter;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.recycler_items.CategoryCoverGridItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryPageBottomSplitItem;
import com.calvotro.daysmatter.models.recycler_items.DisplayCategoryItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.ui.views.ScalableGridView;
import com.calvotro.daysmatter.utils.LogHelper;

import io.realm.Realm;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class CategoryDisplayRepository {

    /**
     * Set once under the class lock in getInstance; volatile so a thread that skips the lock sees
     * a fully built instance.
     */
    public static volatile CategoryDisplayRepository instance;
    public Context context;
    public List<? extends ItemAdapter.ListItem> items;
    public String cacheId;

    public CategoryDisplayRepository(Context context) {
        this.context = context;
    }

    public static CategoryDisplayRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (CategoryDisplayRepository.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, because the instance
                    // lives as long as the process.
                    instance = new CategoryDisplayRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public interface LoadDatasCallback{
        void onDatasLoaded(List<? extends ItemAdapter.ListItem> datas, String cacheId);

        void onDataNotAvailable();
    }

    public void getDatas(final LoadDatasCallback callback) {

        LogHelper.d(getClass().getSimpleName(),LogHelper.stackTrace(this));

        // All three must hold for a cache hit, so an empty list counts as a miss and is rebuilt on
        // every call.
        if (cacheId != null && items != null && items.size() > 0) {
            callback.onDatasLoaded(items, cacheId);
            return;
        }
        loadItems(new LoadDatasCallback() {
            @Override
            public void onDatasLoaded(List<? extends ItemAdapter.ListItem> datas, String cacheId) {
                saveItems(datas);
                // Passes this.cacheId, the id saveItems has just made, rather than the null that
                // loadItems sends.
                callback.onDatasLoaded(datas, CategoryDisplayRepository.this.cacheId);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }
        });
    }

    public void invalidate() {
        cacheId = null;
    }

    public final void saveItems(List<? extends ItemAdapter.ListItem> items) {
        this.items = items;
        // Each save gets a new random id, so a caller can compare ids to tell whether it holds the
        // latest list.
        cacheId = DatePresenter.generateRandomId();
    }

    public final void loadItems(final LoadDatasCallback callback) {

        final Realm realm = Realm.getDefaultInstance();

        // The transaction runs on a background Realm of its own; the success and error handlers
        // both close the Realm opened above, so it is released either way.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                List<CategoryItem> categoryItems = DatePresenter.getAllCategoryItems(context, realm);
                LogHelper.d("CATEGORY_DEBUG"," getAllCategoryItems: "+categoryItems.size());

                List<ItemAdapter.ListItem> datas = new ArrayList<>();
                List<ItemAdapter.ListItem> categoryItemModels = new ArrayList<>();
                for (CategoryItem categoryItem : categoryItems) {
                    categoryItemModels.add(new DisplayCategoryItem(categoryItem));
                }

                List<ScalableGridView.GridItem> gridItems;
                try {
                    // runBlocking holds the transaction's background thread until the grid items
                    // are built, so gridItems is complete before the list is assembled.
                    gridItems = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                            (scope, continuation) -> ScalableGridView.Loader.buildGridItems(categoryItems, continuation));
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // The count shown is one less than the grid size: 5 grid items give a count of 4.
                datas.add(new CategoryCoverGridItem(gridItems, MessageFormat.format(context.getString(R.string.count_items), gridItems.size() - 1), null));
                datas.addAll(categoryItemModels);
                datas.add(new CategoryPageBottomSplitItem(CategoryPageBottomSplitItem.TYPE_DATE_CALCULATOR));
                // The callback runs on the main thread, and the transaction does not wait for it.
                CSThreadpoolExecutorHelper.getMainThreadInstance().execute(() -> callback.onDatasLoaded(datas,null));

            }
        }, realm::close, error -> realm.close() );

    }
}
