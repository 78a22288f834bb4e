/*
 * Fills ShareImageActivity's view fields from the given root using ButterKnife's helpers.
 * findRequiredView throws IllegalStateException naming the field when an id is absent, and
 * castView throws the same way when the view is of the wrong class. unbind clears nothing, so the
 * fields keep their view references after it is called.
 */
package com.calvotro.daysmatter.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calvotro.daysmatter.R;
import butterknife.internal.Utils;

public class ShareImageActivity_ViewBinding implements Unbinder {

    /**
     * Lookups run in order, so the root must already contain every listed id; a failure stops
     * binding and leaves the later fields unset.
     */
    public ShareImageActivity_ViewBinding(ShareImageActivity target, View view) {
        // Stored as a plain View without a cast, as is mScrollContainer, so any view class with
        // this id is accepted.
        target.mViewBackGround = Utils.findRequiredView(view, R.id.view_background, "field 'mViewBackGround'");
        // The id and field description are passed again to castView so a type-mismatch error names
        // the field.
        target.mTextBackGround = Utils.castView(Utils.findRequiredView(view, R.id.text_background, "field 'mTextBackGround'"), R.id.text_background, "field 'mTextBackGround'", TextView.class);
        target.mTextLocation = Utils.castView(Utils.findRequiredView(view, R.id.text_location, "field 'mTextLocation'"), R.id.text_location, "field 'mTextLocation'", TextView.class);
        target.mEditNote = Utils.castView(Utils.findRequiredView(view, R.id.edit_note, "field 'mEditNote'"), R.id.edit_note, "field 'mEditNote'", EditText.class);
        target.mTextCenter = Utils.castView(Utils.findRequiredView(view, R.id.text_center, "field 'mTextCenter'"), R.id.text_center, "field 'mTextCenter'", TextView.class);
        target.mTextRight = Utils.castView(Utils.findRequiredView(view, R.id.text_right, "field 'mTextRight'"), R.id.text_right, "field 'mTextRight'", TextView.class);
        target.mImageOverview = Utils.castView(Utils.findRequiredView(view, R.id.image_overview, "field 'mImageOverview'"), R.id.image_overview, "field 'mImageOverview'", ImageView.class);
        target.mImageBgOverview = Utils.castView(Utils.findRequiredView(view, R.id.image_bg_overview, "field 'mImageBgOverview'"), R.id.image_bg_overview, "field 'mImageBgOverview'", ImageView.class);
        target.mRecyclerType = Utils.castView(Utils.findRequiredView(view, R.id.recycler_type, "field 'mRecyclerType'"), R.id.recycler_type, "field 'mRecyclerType'", RecyclerView.class);
        target.mScrollContainer = Utils.findRequiredView(view, R.id.scroll_container, "field 'mScrollContainer'");
        // The field name does not match its id: mViewContainer is bound to container_ripple and
        // must be a FrameLayout.
        target.mViewContainer = Utils.castView(Utils.findRequiredView(view, R.id.container_ripple, "field 'mViewContainer'"), R.id.container_ripple, "field 'mViewContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Nothing is released on unbind
    }

}
