package com.calvotro.daysmatter.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.o0O0o0oO;

/**
 * Assigns each ShareImageActivity field the view with the matching id. The quoted text names the
 * field being bound.
 */
public class ShareImageActivity_ViewBinding implements Unbinder {

    public ShareImageActivity_ViewBinding(ShareImageActivity target, View view) {
        // mViewBackGround and mScrollContainer stay plain View, so no class is checked for them.
        target.mViewBackGround = o0O0o0oO.OooO0O0(view, R.id.view_background, "field 'mViewBackGround'");
        target.mTextBackGround = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.text_background, "field 'mTextBackGround'"), R.id.text_background, "field 'mTextBackGround'", TextView.class);
        target.mTextLocation = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.text_location, "field 'mTextLocation'"), R.id.text_location, "field 'mTextLocation'", TextView.class);
        target.mEditNote = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.edit_note, "field 'mEditNote'"), R.id.edit_note, "field 'mEditNote'", EditText.class);
        target.mTextCenter = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.text_center, "field 'mTextCenter'"), R.id.text_center, "field 'mTextCenter'", TextView.class);
        target.mTextRight = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.text_right, "field 'mTextRight'"), R.id.text_right, "field 'mTextRight'", TextView.class);
        target.mImageOverview = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.image_overview, "field 'mImageOverview'"), R.id.image_overview, "field 'mImageOverview'", ImageView.class);
        target.mImageBgOverview = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.image_bg_overview, "field 'mImageBgOverview'"), R.id.image_bg_overview, "field 'mImageBgOverview'", ImageView.class);
        target.mRecyclerType = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.recycler_type, "field 'mRecyclerType'"), R.id.recycler_type, "field 'mRecyclerType'", RecyclerView.class);
        target.mScrollContainer = o0O0o0oO.OooO0O0(view, R.id.scroll_container, "field 'mScrollContainer'");
        // The field name differs from its id: mViewContainer comes from container_ripple and must
        // be a FrameLayout.
        target.mViewContainer = o0O0o0oO.OooO00o(o0O0o0oO.OooO0O0(view, R.id.container_ripple, "field 'mViewContainer'"), R.id.container_ripple, "field 'mViewContainer'", FrameLayout.class);
    }

}
