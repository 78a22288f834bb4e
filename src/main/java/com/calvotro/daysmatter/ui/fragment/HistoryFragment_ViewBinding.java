/*
 * Binds HistoryFragment's list, shadow, empty view, date container and eight digit TextViews from
 * the inflated layout. It also attaches one click handler that forces a history reload. The
 * fragment and the clicked view are kept so that unbind can null the fragment's fields and detach
 * the listener.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class HistoryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which makes later unbind calls return at once.
   */
  private HistoryFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View view2131362377;

  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    target.mHistoryList = Utils.castView(Utils.findRequiredView(source, 2131362123, "field 'mHistoryList'"), 2131362123, "field 'mHistoryList'", ListView.class);
    // Stored as a plain View, so no type check is made.
    target.mShadowTop = Utils.findRequiredView(source, 2131362663, "field 'mShadowTop'");
    target.mDateYear1 = Utils.castView(Utils.findRequiredView(source, 2131362606, "field 'mDateYear1'"), 2131362606, "field 'mDateYear1'", TextView.class);
    target.mDateYear2 = Utils.castView(Utils.findRequiredView(source, 2131362607, "field 'mDateYear2'"), 2131362607, "field 'mDateYear2'", TextView.class);
    target.mDateYear3 = Utils.castView(Utils.findRequiredView(source, 2131362608, "field 'mDateYear3'"), 2131362608, "field 'mDateYear3'", TextView.class);
    target.mDateYear4 = Utils.castView(Utils.findRequiredView(source, 2131362609, "field 'mDateYear4'"), 2131362609, "field 'mDateYear4'", TextView.class);
    target.mDateMonth1 = Utils.castView(Utils.findRequiredView(source, 2131362604, "field 'mDateMonth1'"), 2131362604, "field 'mDateMonth1'", TextView.class);
    target.mDateMonth2 = Utils.castView(Utils.findRequiredView(source, 2131362605, "field 'mDateMonth2'"), 2131362605, "field 'mDateMonth2'", TextView.class);
    target.mDateDay1 = Utils.castView(Utils.findRequiredView(source, 2131362602, "field 'mDateDay1'"), 2131362602, "field 'mDateDay1'", TextView.class);
    target.mDateDay2 = Utils.castView(Utils.findRequiredView(source, 2131362603, "field 'mDateDay2'"), 2131362603, "field 'mDateDay2'", TextView.class);
    target.mTodayDate = Utils.castView(Utils.findRequiredView(source, 2131362601, "field 'mTodayDate'"), 2131362601, "field 'mTodayDate'", ViewGroup.class);
    target.mEmptyView = Utils.findRequiredView(source, 2131362085, "field 'mEmptyView'");
    View view;
    // This view is bound only for its click; no fragment field receives it.
    view = Utils.findRequiredView(source, 2131362377, "method 'onEmptyViewClick'");
    view2131362377 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes force true, so the Realm lookup is skipped and only the network fetch runs.
        target.postHistoryByDate(target.getHostActivity().realm, true);
      }
    });
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    if (target == null) return;
    // Cleared before the fields, so a second unbind stops at the null check above.
    this.target = null;

    target.mHistoryList = null;
    target.mShadowTop = null;
    target.mDateYear1 = null;
    target.mDateYear2 = null;
    target.mDateYear3 = null;
    target.mDateYear4 = null;
    target.mDateMonth1 = null;
    target.mDateMonth2 = null;
    target.mDateDay1 = null;
    target.mDateDay2 = null;
    target.mTodayDate = null;
    target.mEmptyView = null;

    // Detaches the listener so the view no longer calls into the fragment.
    view2131362377.setOnClickListener(null);
    view2131362377 = null;
  }
}
