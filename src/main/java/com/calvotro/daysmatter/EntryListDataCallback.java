/*
 * Receives the date-card repository's results for the entry list screen and rebuilds that screen
 * from them. When there is no data, it clears the cached entries and closes the activity. When
 * data loads, it inflates the empty-state stub or the list stub the first time each is needed and
 * switches which one is visible. It then sets the toolbar titles from the category, either reloads
 * the category background or reapplies the theme, and finally animates the adapter update. All of
 * this state lives on the activity, which the callback reads and writes directly.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.ui.activity.EntryListActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class EntryListDataCallback implements DateCardRepository.DateCardListener {
    public final EntryListActivity activity;

    public EntryListDataCallback(EntryListActivity entryListActivity) {
        this.activity = entryListActivity;
    }

    @Override
    public void onDataNotAvailable() {
        // This path closes the screen rather than showing the empty state, which onDatasLoaded
        // uses for an empty list.
        EntryDataManager.invalidateCache(this.activity);
        this.activity.finish();
    }

    @Override
    public void onDatasLoaded(List<DateCardItem> list, String timestamp) {
        boolean isEmpty;
        // Example: loads stamped T1 and then T1 again drop the second load. Loads stamped T1 and
        // then T2 redraw the list, but cacheTime stays T1, so a later T1 load is skipped.
        String shownTimestamp = this.activity.cacheTime;
        // The first load stores the cache time; a later load with the same time returns early, a
        // different time continues without storing it.
        if (shownTimestamp == null) {
            this.activity.cacheTime = timestamp;
        } else if (shownTimestamp.equals(timestamp)) {
            return;
        }
        this.activity.dateCards = list;
        // A null list also counts as empty, so the empty view is shown and the adapter later
        // receives null.
        if (list == null || list.size() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            // Each stub is inflated only once. The inflated views and their listeners are kept on
            // the activity, and later loads only switch visibility.
            if (this.activity.emptyView == null) {
                this.activity.emptyView = this.activity.mStubEmpty.inflate();
                this.activity.titleTextView = (TextView) this.activity.emptyView.findViewById(2131362511);
                this.activity.subtitleTextView = (TextView) this.activity.emptyView.findViewById(2131362550);
                this.activity.backgroundImage = (ImageView) this.activity.emptyView.findViewById(2131362163);
                ViewHelper.setOnClickListenerWithoutDuplicate(this.activity.titleTextView, new EntryListAddClickListener2(this.activity));
                ViewHelper.setOnClickListenerWithoutDuplicate(this.activity.subtitleTextView, new ImportClickListener(this.activity));
            }
            this.activity.emptyView.setVisibility(View.VISIBLE);
            // The list container may not exist yet if every load so far was empty, hence the null
            // check.
            if (this.activity.listContainer != null) {
                this.activity.listContainer.setVisibility(View.GONE);
            }
        } else {
            if (this.activity.listContainer == null) {
                // The adapter and the item, edit and share listeners are attached only on this
                // first inflation.
                this.activity.listContainer = this.activity.mStubList.inflate();
                this.activity.listView = (ListView) this.activity.listContainer.findViewById(2131362245);
                this.activity.emptyTextView = (TextView) this.activity.listContainer.findViewById(2131362511);
                this.activity.divider = this.activity.listContainer.findViewById(2131362178);
                this.activity.listView.setAdapter(this.activity.listAdapter);
                this.activity.listView.setOnItemClickListener(new EntryListItemClickListener(this.activity));
                ViewHelper.setOnClickListenerWithoutDuplicate(this.activity.emptyTextView, new EntryListEditClickListener(this.activity));
                ViewHelper.setOnClickListenerWithoutDuplicate(this.activity.divider, new EntryShareClickListener(this.activity));
            }
            this.activity.listContainer.setVisibility(View.VISIBLE);
            if (this.activity.emptyView != null) {
                this.activity.emptyView.setVisibility(View.GONE);
            }
        }
        EntryListActivity entryListActivity = this.activity;
        // The category name is looked up again on every load, and the derived title goes to both
        // the action bar and the transparent toolbar.
        entryListActivity.categoryTitle = DateCardUtils.getCategoryNameById(entryListActivity, entryListActivity.realm, entryListActivity.categoryId);
        String widgetTitle = DateCardUtils.getWidgetTitle(this.activity, this.activity.categoryTitle);
        if (this.activity.getSupportActionBar() != null) {
            this.activity.getSupportActionBar().setTitle(widgetTitle);
        }
        // toolbarTrans is optional. When it is present, its child text view shows the same title
        // as the action bar.
        if (this.activity.toolbarTrans != null) {
            ((TextView) this.activity.toolbarTrans.findViewById(2131362583)).setText(widgetTitle);
        }
        if (this.activity.categoryId != null) {
            // Without a category id, or without a background model for it, the theme is applied
            // instead of an image.
            RealmBackgroundImageModel modelByEventId = RealmBackgroundImageModel.getModelByEventId(this.activity.realm, this.activity.categoryId, 2);
            if (modelByEventId != null) {
                String backgroundImageUri = EntryDataManager.getBackgroundImageUri(this.activity, this.activity.realm, modelByEventId);
                EntryListActivity entryListActivity2 = this.activity;
                // If the category has a model and its URI equals the one already shown, neither a
                // reload nor applyTheme happens.
                String shownImageUri = entryListActivity2.backgroundImageUri;
                // only reload the background when its image changed
                if (shownImageUri == null || !shownImageUri.equals(backgroundImageUri)) {
                    // backgroundImageUri keeps the last requested URI; a null URI is stored but
                    // nothing is loaded.
                    entryListActivity2.backgroundImageUri = backgroundImageUri;
                    if (backgroundImageUri != null) {
                        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                        // The image is cached in memory but not on disk, decoded as ARGB_8888 and
                        // scaled with NONE_SAFE. BackgroundImageListener gets the loader's
                        // callbacks.
                        builder.cacheOnDisk(false);
                        builder.cacheInMemory(true);
                        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
                        builder.imageScaleType(ImageScaleType.NONE_SAFE);
                        DisplayImageOptions options = builder.build();
                        ImageLoader.getInstance().loadImage(entryListActivity2.backgroundImageUri, options, new BackgroundImageListener(entryListActivity2));
                    }
                }
            } else {
                this.activity.applyTheme();
            }
        } else {
            this.activity.applyTheme();
        }
        // The transition set is built once and cached on the activity. Its fade-out, bounds change
        // and fade-in run together.
        if (this.activity.entryState == null) {
            this.activity.entryState = new TransitionSet();
            TransitionSet entryListState = this.activity.entryState;
            entryListState.setOrdering(TransitionSet.ORDERING_TOGETHER);
            entryListState.addTransition(new Fade(Fade.OUT));
            entryListState.addTransition(new ChangeBounds());
            entryListState.addTransition(new Fade(Fade.IN));
        }
        // beginDelayedTransition must come before the adapter update, so the layout changes the
        // update causes inside viewWrapper are animated.
        TransitionManager.beginDelayedTransition(this.activity.viewWrapper, this.activity.entryState);
        this.activity.listAdapter.setItems(this.activity.dateCards);
        // notifyDataSetChanged makes the list view redraw from the newly set items.
        this.activity.listAdapter.notifyDataSetChanged();
    }
}
