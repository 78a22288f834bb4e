/*
 * Tab page with settings, feedback and pro buttons above a wrapper that holds either an
 * HonoredLayout content view or a pro panel, chosen by the pro state. Content loads lazily.
 * setUserVisibleHint calls loadContent at once or leaves loadPending for onCreateView, and
 * dataLoaded stops a second load. loadContent wires the buttons, adds the content view, applies
 * the stored pro state, observes PurchaseManager and registers with EventBus. Later pro changes
 * and honored data arrive as main-thread events, and onDestroyView unregisters and empties the
 * views.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.MessageHonored;
import com.calvotro.clover_cloud.ui.view.CSProHintView;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.AppPrefs;
import org.greenrobot.eventbus.EventBus;
import com.calvotro.daysmatter.FeedbackClickListener;
import com.calvotro.daysmatter.HonoredLayout;
import com.calvotro.daysmatter.ImageCache;
import com.calvotro.daysmatter.MoreItemClickListener;
import com.calvotro.daysmatter.MoreProStateListener;
import com.calvotro.daysmatter.MoreToggleClickListener;
import com.calvotro.daysmatter.ProHintViewListener;
import com.calvotro.daysmatter.PurchaseManager;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.SettingsClickListener;
import com.calvotro.daysmatter.ShowDataRunnable;
import org.greenrobot.eventbus.Subscribe;
import com.calvotro.daysmatter.VisibleBaseFragment;
import com.calvotro.daysmatter.models.MessagePro;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class MoreFragment extends VisibleBaseFragment {
  @BindView(R.id.textview_more_pro) public TextView mTextPro;
  @BindView(R.id.button_more_setting) public TextView mButtonSetting;
  @BindView(R.id.button_more_feedback) public TextView mButtonFeedback;
  @BindView(R.id.button_more_pro) public View mButtonPro;
  @BindView(R.id.layout_more_wrapper) public ViewGroup mWrapper;
  @BindView(R.id.layout_more_pro) public CSProHintView mProHintView;

  /**
   * Pro state last applied by updateProState; starts false.
   */
  public boolean isPro;
  public View rootView;
  public boolean dataLoaded = false;
  /**
   * Set when the page became visible before it was resumed, so that onCreateView performs the load
   * instead.
   */
  public boolean loadPending = false;
  public HonoredLayout contentView;
  public ViewGroup proPanel;
  public boolean proCardShown = false;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_tab_more, container, false);
      ButterKnife.bind(this, rootView);
      if (loadPending && !dataLoaded) {
        loadContent();
        loadPending = false;
        dataLoaded = true;
      }
    } else {
      // A reused root may still sit in its old parent. It is detached first because a view that
      // has a parent cannot be added to another.
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    return rootView;
  }

  /**
   * Creates the content view on first use at full width and wrapped height, and returns the same
   * instance afterwards.
   */
  public final HonoredLayout ensureContentView() {
    if (contentView == null) {
      contentView = new HonoredLayout(getContext());
      contentView.setImageLoader(ImageCache.instance);
      contentView.setLayoutParams(
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    return contentView;
  }

  public void loadContent() {
    ViewHelper.setOnClickListenerWithoutDuplicate(mButtonPro, new MoreItemClickListener(this));
    ViewHelper.setOnClickListenerWithoutDuplicate(mButtonSetting,
        new SettingsClickListener(this));
    ViewHelper.setOnClickListenerWithoutDuplicate(mButtonFeedback,
        new FeedbackClickListener(this));

    // The content view is added first. updateProState then keeps it when the stored state is not
    // pro, returning early because isPro is already false, or swaps it for the pro panel.
    contentView = ensureContentView();
    mWrapper.addView(contentView);

    updateProState(AppPrefs.isPip(requireContext()));
    getContext();
    setupProHintView(mProHintView);

    // Observation is tied to the view lifecycle, so it stops when the view is destroyed.
    PurchaseManager.Companion.getInstance(
        requireContext()
    ).getProState().observe(
        getViewLifecycleOwner(),
        new MoreProStateListener(this)
    );
    // Registration runs once per load, since EventBus throws when the same subscriber registers
    // twice.
    EventBus.getDefault().register(this);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
    if (contentView != null) {
      // Drop the references held by the honored layout before clearing it
      if (contentView.images != null) {
        // Each image slot is nulled before the list is replaced, so the old list holds no images.
        for (int i = 0; i < contentView.images.size(); i++) {
          contentView.images.set(i, null);
        }
        contentView.images = new ArrayList<>();
      }
      contentView.removeAllViews();
    }

    if (mProHintView != null) {
      mProHintView.clearViews();
      mProHintView = null;
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    int totalDp = newConfig.screenHeightDp;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Loads only on the first visible call; when the fragment is not yet resumed, the load waits
    // for onCreateView through loadPending.
    if (isVisibleToUser && !dataLoaded) {
      if (isResumed()) {
        loadContent();
        dataLoaded = true;
      } else {
        loadPending = true;
        dataLoaded = false;
      }
    }
  }

  public final void updateProState(boolean pro) {
    // Skips work when the state is unchanged and either view has already been created.
    if (isPro == pro && (contentView != null || proPanel != null)) {
      return;
    }
    isPro = pro;

    if (!isPro) {
      if (proPanel != null) {
        mWrapper.removeView(proPanel);
      }

      // Removing and then re-adding leaves exactly one copy of the content view, placed last;
      // removeView does nothing if it was not a child.
      mWrapper.removeView(ensureContentView());
      mWrapper.addView(ensureContentView());
      proCardShown = false;
      mTextPro.setText(R.string.more_setting_enable_pro);
    } else {
      if (contentView != null) {
        mWrapper.removeView(contentView);
      }

      mTextPro.setText(R.string.more_button_join_pro);
      if (proPanel == null) {
        // Inflated without a parent, only once, and reused on later switches to pro.
        proPanel = (ViewGroup) LayoutInflater.from(requireContext())
            .inflate(R.layout.fragment_more_pro_panel, null);
        ViewHelper.setOnClickListenerWithoutDuplicate(
            (TextView) proPanel.findViewById(R.id.more_panel_pro_tv_card_state),
            new MoreToggleClickListener(this)
        );
      }

      TextView tvlCardState = proPanel.findViewById(R.id.more_panel_pro_tv_card_state);
      tvlCardState.setText(R.string.more_card_state_open);
      mWrapper.addView(proPanel);
    }
  }

  /**
   * Sticky, so the latest posted MessageHonored is delivered on registration as well as
   * afterwards.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(MessageHonored message) {
    HonoredLayout view = contentView;
    if (view != null) {
      HonoredModel model = message.getHonoredModel();
      if (model == null) {
        // Updates are posted to the view's queue; a null model clears the content.
        view.post(view::removeAllViews);
      } else {
        view.post(new ShowDataRunnable(view, model));
      }
    } else {
      HonoredModel model = message.getHonoredModel();
    }
    MessageHonored stickyEvent = EventBus.getDefault().getStickyEvent(MessageHonored.class);
    if (stickyEvent != null) {
      // Removes the delivered message as the sticky event, so a later registration does not
      // receive it again.
      EventBus.getDefault().removeStickyEvent(message);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessagePro(MessagePro messagePro) {
    updateProState(messagePro.isPro());
  }

  public final void setupProHintView(CSProHintView proHintView) {
    proHintView.setUIController(new ProHintViewListener(this));
    proHintView.refreshIfStateChanged();
  }
}
