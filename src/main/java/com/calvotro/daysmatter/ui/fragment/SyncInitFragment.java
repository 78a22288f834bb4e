/*
 * First-run sync choice screen whose layout depends on mode, read from the arguments. onCreateView
 * binds the views, and buildPages inflates one content page and one button row into the two
 * frames. Tab and button listeners are given this fragment. A choice reaches the host through
 * notifyChoice, which forwards it with the mode when the activity implements OnSyncChoiceListener.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.SyncInitClickListener;
import com.calvotro.daysmatter.SyncNextListener;
import com.calvotro.daysmatter.SyncRetryListener;
import com.calvotro.daysmatter.SyncSkipListener;
import com.calvotro.daysmatter.SyncTabSelectListener;
import com.calvotro.daysmatter.SyncTwoTabListener;
import com.calvotro.daysmatter.VisibleBaseFragment;

public class SyncInitFragment extends VisibleBaseFragment {
  @BindView(R.id.ivSyncInitPageFixture) public ImageView mImageCloud;
  @BindView(R.id.layoutSyncInitPageContent) public FrameLayout mLayoutContent;
  @BindView(R.id.layoutSyncInitButtons) public FrameLayout mLayoutButtons;
  /**
   * Selects the page in buildPages; it stays 0 without arguments, which shows the merge page.
   */
  public int mode;

  /**
   * Host activity set in onAttach, or null when the activity does not implement the interface.
   */
  public OnSyncChoiceListener listener;

  public int pageIndex = 1;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mode = getArguments().getInt("param1");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    // Cleared so that the detached activity is no longer called.
    listener = null;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnSyncChoiceListener) {
      listener = (OnSyncChoiceListener) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.fragment_sync_init, container, false);
    ButterKnife.bind(this, rootView);
    buildPages(inflater);
    return rootView;
  }

  public void notifyChoice(boolean uploadYes, int uploadType) {
    // The field is read once, so the check and the call use the same reference; choices made while
    // detached are dropped.
    OnSyncChoiceListener listener = this.listener;
    if (listener != null) {
      listener.onChoice(uploadYes, mode, uploadType);
    }
  }

  public final void buildPages(LayoutInflater inflater) {
    View contentView = null, buttonsView = null;
    // Modes 0 and 3 share the merge page; other unknown modes add nothing
    switch (mode) {
      case 1:
        {
          ((LinearLayout.LayoutParams) mImageCloud.getLayoutParams()).topMargin =
              -ViewHelper.dp2px(50);

          // Inflated without a parent, so the layout params are set below: full width, wrapped
          // height, centered in the frame.
          contentView = inflater.inflate(R.layout.layout_local_backup_not_exist, null, false);
          buttonsView = inflater.inflate(R.layout.layout_local_backup_not_exist_buttons, null,
              false);

          FrameLayout.LayoutParams parentParams =
              new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT);
          parentParams.gravity = Gravity.CENTER;
          contentView.setLayoutParams(parentParams);

          View tabUpload = contentView.findViewById(R.id.tvSyncTabUpload);
          View tabBackup = contentView.findViewById(R.id.tvSyncTabBackup);
          View tabDoNothing = contentView.findViewById(R.id.tvSyncTabDoNothing);
          // One listener serves all three tabs, and clicking the upload tab in code preselects it.
          SyncTabSelectListener tabListener =
              new SyncTabSelectListener(this, tabUpload, tabBackup, tabDoNothing);
          tabUpload.setOnClickListener(tabListener);
          tabBackup.setOnClickListener(tabListener);
          tabDoNothing.setOnClickListener(tabListener);
          tabUpload.callOnClick();

          // In this mode the continue button is relabeled and wired to SyncRetryListener.
          TextView syncRetry = buttonsView.findViewById(R.id.tvSyncContinueChoice);
          syncRetry.setText(R.string.sync_confirm_choice);
          syncRetry.setOnClickListener(new SyncRetryListener(this));
        }
        break;
      case 2:

        {
          ((LinearLayout.LayoutParams) mImageCloud.getLayoutParams()).topMargin =
              -ViewHelper.dp2px(50);

          contentView = inflater.inflate(R.layout.layout_cloud_backup_exist, null, false);
          buttonsView = inflater.inflate(R.layout.layout_cloud_backup_exist_buttons, null, false);

          FrameLayout.LayoutParams parentParams =
              new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT);
          parentParams.gravity = Gravity.CENTER;
          contentView.setLayoutParams(parentParams);

          // Uses the same tab ids as mode 1, but only two tabs with a two-tab listener; the first
          // tab is preselected.
          View tabFirst = contentView.findViewById(R.id.tvSyncTabUpload);
          View tabSecond = contentView.findViewById(R.id.tvSyncTabBackup);
          SyncTwoTabListener tabListener =
              new SyncTwoTabListener(this, tabFirst, tabSecond);
          tabFirst.setOnClickListener(tabListener);
          tabSecond.setOnClickListener(tabListener);
          tabFirst.callOnClick();

          TextView syncDontUpload = buttonsView.findViewById(R.id.tvSyncSkipChoice);
          TextView syncConfirmChoice = buttonsView.findViewById(R.id.tvSyncContinueChoice);
          syncDontUpload.setText(R.string.button_cancel);
          syncConfirmChoice.setText(R.string.sync_restore_backup);
          // Cancel goes to the skip listener and restore goes to the next listener.
          syncDontUpload.setOnClickListener(new SyncSkipListener(this));
          syncConfirmChoice.setOnClickListener(new SyncNextListener(this));
        }
        break;
      case 0:
      case 3:
        {
          // Unlike modes 1 and 2, the image keeps its margin and there are no tabs. The mode 1
          // button layout is reused, with only the continue button wired.
          contentView = inflater.inflate(R.layout.layout_merge_cloud_local_backup, null, false);
          buttonsView = inflater.inflate(R.layout.layout_local_backup_not_exist_buttons, null, false);

          FrameLayout.LayoutParams parentParams =
              new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT);
          parentParams.gravity = Gravity.CENTER;
          contentView.setLayoutParams(parentParams);

          TextView syncConfirmChoice = buttonsView.findViewById(R.id.tvSyncContinueChoice);
          syncConfirmChoice.setText(R.string.sync_confirm_choice);
          syncConfirmChoice.setOnClickListener(new SyncInitClickListener(this));
        }
        break;
    }
    // Both views stay null for unknown modes, which leave both frames empty.
    if (contentView != null) {
      mLayoutContent.addView(contentView);
    }
    if (buttonsView != null) {
      mLayoutButtons.addView(buttonsView);
    }
  }

  public interface OnSyncChoiceListener {
    /**
     * Receives the user's choice together with the fragment's mode.
     */
    void onChoice(boolean uploadOrBackup, int syncMode, int uploadType);
  }
}
