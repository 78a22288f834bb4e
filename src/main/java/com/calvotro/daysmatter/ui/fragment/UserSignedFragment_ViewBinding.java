package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;

import com.calvotro.daysmatter.ButterKnifeUtils;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.views.MPtrClassicFrameLayout;

public class UserSignedFragment_ViewBinding implements Unbinder {

    public UserSignedFragment_ViewBinding(UserSignedFragment target, View source) {
        target.mInboxView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.inbox, "field 'mInboxView'"), R.id.inbox, "field 'mInboxView'", ListView.class);
        target.mPtrClassicFrameLayout = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.ptr_classic_frame_layout, "field 'mPtrClassicFrameLayout'"), R.id.ptr_classic_frame_layout, "field 'mPtrClassicFrameLayout'", MPtrClassicFrameLayout.class);
        target.mImageCover = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.image_cover, "field 'mImageCover'"), R.id.image_cover, "field 'mImageCover'", ImageView.class);
    }

    /**
     * Does not clear the bound fields; they keep referencing views after unbind.
     */
    @Override
    public void unbind() {
    }
}
