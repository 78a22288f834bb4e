/*
 * Holds references to a date card's frame and its title, subtitle and footer text views. The
 * constructor sets them once and they cannot be reassigned.
 */
package com.calvotro.daysmatter;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class DateCardViewHolder {
  public final FrameLayout frameLayout;
  public final TextView titleView;
  public final TextView subtitleView;
  public final TextView footerView;

  public DateCardViewHolder(FrameLayout frameLayout, FrameLayout frameLayout2, TextView titleView, TextView subtitleView, TextView footerView) {
    this.frameLayout = frameLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
  }
}
