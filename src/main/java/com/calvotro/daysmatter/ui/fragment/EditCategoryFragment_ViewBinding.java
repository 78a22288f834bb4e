/*
 * Connects EditCategoryFragment's bound fields to views in the inflated layout and clears them
 * again on unbind. The constructor looks up each required id in source and casts it to the field's
 * type; unbind nulls every field and drops the target, so a second unbind throws.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.views.ScalableGridView;

public class EditCategoryFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the fragment; null once the bindings are cleared.
     */
    private EditCategoryFragment target;
    public EditCategoryFragment_ViewBinding(EditCategoryFragment target, View source) {
        this.target = target;
        target.mScrollContainer = Utils.castView(Utils.findRequiredView(source, R.id.scrollContainer, "field 'mScrollContainer'"), R.id.scrollContainer, "field 'mScrollContainer'", ScrollView.class);
        target.mTitle = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'", EditText.class);
        target.mGridIcon = Utils.castView(Utils.findRequiredView(source, R.id.gridIcon, "field 'mGridIcon'"), R.id.gridIcon, "field 'mGridIcon'", ScalableGridView.class);
        target.mGridCover = Utils.castView(Utils.findRequiredView(source, R.id.gridCover, "field 'mGridCover'"), R.id.gridCover, "field 'mGridCover'", ScalableGridView.class);
        // The two click areas are plain Views, so they are stored without a cast.
        target.mViewBackGround = Utils.findRequiredView(source, R.id.layout_background, "field 'mViewBackGround'");
        target.mViewCover = Utils.findRequiredView(source, R.id.layout_cover, "field 'mViewCover'");
        target.mImagePreView = Utils.castView(Utils.findRequiredView(source, R.id.imageCoverPreview, "field 'mImagePreView'"), R.id.imageCoverPreview, "field 'mImagePreView'", ImageView.class);
        target.mButtonSave = Utils.castView(Utils.findRequiredView(source, R.id.button_save, "field 'mButtonSave'"), R.id.button_save, "field 'mButtonSave'", Button.class);
        target.mButtonDelete = Utils.castView(Utils.findRequiredView(source, R.id.button_delete, "field 'mButtonDelete'"), R.id.button_delete, "field 'mButtonDelete'", Button.class);
    }

    @Override
    public void unbind() {
        EditCategoryFragment target = this.target;
        // A second unbind fails loudly, since the target reference was already dropped by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollContainer = null;
        target.mTitle = null;
        target.mGridIcon = null;
        target.mGridCover = null;
        target.mViewBackGround = null;
        target.mViewCover = null;
        target.mImagePreView = null;
        target.mButtonSave = null;
        target.mButtonDelete = null;
    }
}
