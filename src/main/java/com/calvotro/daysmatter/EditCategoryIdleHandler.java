/*
 * Fills in the category edit screen in one idle pass: the title field and its listeners, an icon
 * grid of 57 built-in icons, the cover grid (hidden when the built-in id is 1), the delete button,
 * a stored background preview, and the background and save click handlers. Every step reads and
 * writes the fragment's category and views directly. queueIdle returns false, so the handler runs
 * once and is then dropped from the message queue.
 */
package com.calvotro.daysmatter;

import android.os.MessageQueue;
import android.view.View;
import android.widget.EditText;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;
import com.calvotro.daysmatter.ui.views.ScalableGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Sets up the views of EditCategoryFragment once the main thread is idle. */
public final class EditCategoryIdleHandler implements MessageQueue.IdleHandler {

    public final EditCategoryFragment fragment;

    public EditCategoryIdleHandler(EditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean queueIdle() {
        EditCategoryFragment s = fragment;
        String title = DateCardUtils.getCategoryName(s.requireContext(), s.category);
        s.mTitle.setText(title);
        // Moves the caret to the end of an existing name so that typing appends to it.
        if (s.mTitle.getText() != null && s.mTitle.getText().length() > 0) {
            EditText editText = s.mTitle;
            editText.setSelection(editText.getText().length());
        }
        s.mTitle.addTextChangedListener(new TitleTextWatcher(s));
        s.mTitle.setOnEditorActionListener(new KeyboardDoneActionListener(s));
        s.requireContext();
        int size = ScalableGridView.Loader.getCOLLAPSE_HEIGHT();
        // build icon options
        ArrayList<ScalableGridView.GridItem> list = new ArrayList<>();
        ScalableGridView.GridItem item;
        // Icon ids run from "1" to "57" as strings, and each one gets its cover URL from
        // buildIconUrl.
        for (int i = 1; i <= 57; ++i) {
            item = new ScalableGridView.GridItem(2);
            item.setItemId(String.valueOf(i));
            item.setCoverUrl(DateCardUtils.buildIconUrl(item.getItemId()));
            // Without pro, icons past the first twelve are marked custom: the grid leaves those
            // unclickable until the app is unlocked.
            item.setCustom(i > 12 && !AppPrefs.isPip(s.getHostActivity()));
            list.add(item);
        }
        s.mGridIcon.setGridMode(2);

        String coverId = DateCardUtils.getCategoryIconId(s.category);
        // A stored icon that normalizes to "0" counts as unset: icon "1" is selected instead and
        // also written to the category.
        if (DateCardUtils.normalizeNumericString(coverId).equals("0")) {
            coverId = "1";
            s.category.setIcon("1");
        }
        s.mGridIcon.setInitSelectedId(coverId);
        s.mGridIcon.setGridItemList(list);
        s.mGridIcon.setNeedShrinkButton(true);
        s.mGridIcon.setOnItemClickListener(new IconGridItemListener(s));
        // If a type-1 image model resolves to a URI, the category's default cover becomes
        // ID_CUSTOM_COVER and that URI goes to loadBookCovers; otherwise url stays null.
        if (s.category.getBuildInCateId() != 1) {
            String url = null;
            RealmBackgroundImageModel model = RealmBackgroundImageModel.getModelByEventId(
                    s.dataStore, s.category.getCategoryId(), 1);
            if (model != null && (url = EntryDataManager.getBackgroundImageUri(
                    s.requireContext(), s.getHostActivity().realm, model)) != null) {
                s.category.setDefaultCover("ID_CUSTOM_COVER");
            }
            List<ScalableGridView.GridItem> coverItems =
                    ScalableGridView.Loader.loadBookCovers(s.requireContext(), url);
            s.mGridCover.setGridMode(1);
            coverId = DateCardUtils.getDefaultCoverId(s.category);
            s.mGridCover.setInitSelectedId(coverId);
            s.mGridCover.setNeedShrinkButton(true);
            s.mGridCover.setGridItemList(coverItems);
            s.mGridCover.setOnItemClickListener(new CoverGridItemListener(s));
        } else {
            s.mViewCover.setVisibility(View.GONE);
        }

        // New categories get no delete button. For existing categories whose built-in id is
        // nonzero, the label is swapped to another string resource.
        if (s.isNewCategory) {
            s.mButtonDelete.setVisibility(View.GONE);
        } else {
            s.mButtonDelete.setVisibility(View.VISIBLE);
            if (s.category.getBuildInCateId() != 0) {
                s.mButtonDelete.setText(2131886536);
            }
            ViewHelper.setOnClickListenerWithoutDuplicate(
                    s.mButtonDelete, new PickBackgroundClickListener(s));
        }
        // A stored type-2 background that resolves to a URI is shown in the preview, and
        // customBgUrl then holds the CUSTOM_BG_URL_NOT_MODIFY marker.
        RealmBackgroundImageModel bgm = RealmBackgroundImageModel.getModelByEventId(
                s.dataStore, s.category.getCategoryId(), 2);
        if (bgm != null) {
            String cbu = EntryDataManager.getBackgroundImageUri(
                    s.requireContext(), s.getHostActivity().realm, bgm);
            if (cbu != null) {
                ImageLoader.getInstance().displayImage(cbu, s.mImagePreView);
                s.customBgUrl = "CUSTOM_BG_URL_NOT_MODIFY";
            }
        }
        ViewHelper.setOnClickListenerWithoutDuplicate(
                s.mViewBackGround, new CustomBgClickListener(s));
        ViewHelper.setOnClickListenerWithoutDuplicate(
                s.mButtonSave, new SaveButtonListener(s));
        return false;
    }
}
