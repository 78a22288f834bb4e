/*
 * Binds the image and the two frames of SyncInitFragment from its root view, each as a required
 * view cast to its type, so a missing id or a wrong class fails at bind time. No fragment
 * reference is kept, and unbind leaves the three fields set.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.calvotro.daysmatter.R;

public class SyncInitFragment_ViewBinding implements Unbinder {
  public SyncInitFragment_ViewBinding(SyncInitFragment target, View source) {
    target.mImageCloud = Utils.castView(Utils.findRequiredView(source, R.id.ivSyncInitPageFixture, "field 'mImageCloud'"), R.id.ivSyncInitPageFixture, "field 'mImageCloud'", ImageView.class);
    target.mLayoutContent = Utils.castView(Utils.findRequiredView(source, R.id.layoutSyncInitPageContent, "field 'mLayoutContent'"), R.id.layoutSyncInitPageContent, "field 'mLayoutContent'", FrameLayout.class);
    target.mLayoutButtons = Utils.castView(Utils.findRequiredView(source, R.id.layoutSyncInitButtons, "field 'mLayoutButtons'"), R.id.layoutSyncInitButtons, "field 'mLayoutButtons'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
