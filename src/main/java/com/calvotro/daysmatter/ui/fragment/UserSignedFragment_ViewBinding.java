/*
 * Butter Knife binding for UserSignedFragment. The constructor finds the inbox ListView, the
 * pull-to-refresh layout and the cover ImageView in the source view and assigns them to the
 * fragment. It fails if an id is missing or the view has another type. It keeps the target so
 * unbind can null those fields.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.views.MPtrClassicFrameLayout;

public class UserSignedFragment_ViewBinding implements Unbinder {
    private UserSignedFragment target;

    public UserSignedFragment_ViewBinding(UserSignedFragment target, View source) {
        this.target = target;
        target.mInboxView = Utils.castView(Utils.findRequiredView(source, R.id.inbox, "field 'mInboxView'"), R.id.inbox, "field 'mInboxView'", ListView.class);
        target.mPtrClassicFrameLayout = Utils.castView(Utils.findRequiredView(source, R.id.ptr_classic_frame_layout, "field 'mPtrClassicFrameLayout'"), R.id.ptr_classic_frame_layout, "field 'mPtrClassicFrameLayout'", MPtrClassicFrameLayout.class);
        target.mImageCover = Utils.castView(Utils.findRequiredView(source, R.id.image_cover, "field 'mImageCover'"), R.id.image_cover, "field 'mImageCover'", ImageView.class);
    }

    /**
     * Clears the bound fields so they no longer reference views after unbind.
     */
    @Override
    public void unbind() {
        UserSignedFragment target = this.target;
        // Clearing target before the fields makes a second unbind return here with no effect.
        if (target == null) return;
        this.target = null;
        target.mInboxView = null;
        target.mPtrClassicFrameLayout = null;
        target.mImageCover = null;
    }
}
