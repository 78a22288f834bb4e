/*
 * Holds the detail screen's view references in one object whose fields are all final and set once
 * by the constructor. The constructor takes 22 views in a fixed order. Several parameters share a
 * type, such as the five LinearLayouts and several ImageViews and FrameLayouts, so a swapped
 * argument still compiles but binds the wrong view.
 */
package com.calvotro.daysmatter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.clover_app.views.CSMaxWidthFrameLayout;
import com.calvotro.clover_app.views.CSMaxWidthLinearLayout;
import com.calvotro.daysmatter.ui.views.ScalableTextView;

public final class DetailViewHolder {
  public final ConstraintLayout constraintLayout;
  public final FrameLayout containerFrame;
  public final CardView cardView;
  public final TextView captionView;
  public final CSMaxWidthLinearLayout contentLayout;
  public final FrameLayout frameLayout;
  public final ImageView iconView;
  public final ImageView arrowView;
  /**
   * layoutA through layoutE are positional: which layout each holds depends only on the order of
   * the LinearLayout arguments passed to the constructor.
   */
  public final LinearLayout layoutA;
  public final LinearLayout layoutB;
  public final LinearLayout layoutC;
  public final LinearLayout layoutD;
  public final LinearLayout layoutE;
  public final AppCompatTextView labelView;
  public final CSMaxWidthFrameLayout maxWidthFrame;
  public final ImageView imageView;
  public final RecyclerView recyclerView;
  public final FrameLayout rootFrame;
  public final NestedScrollView scrollView;
  public final ScalableTextView scalableTitle;
  public final TextView textView;

  /**
   * The parameter order does not follow the field order, so match call sites against this
   * signature, not the field list. Because the fields are final, a view cannot be replaced later,
   * and a different layout needs a new holder.
   */
  public DetailViewHolder(FrameLayout rootFrame, ImageView imageView, LinearLayout layoutA, LinearLayout layoutB, LinearLayout layoutC, LinearLayout layoutD, LinearLayout layoutE, ConstraintLayout constraintLayout, FrameLayout frameLayout, ScalableTextView scalableTitle, CardView cardView, ImageView iconView, TextView textView, ImageView imageView3, ImageView arrowView, RecyclerView recyclerView, NestedScrollView scrollView, AppCompatTextView labelView, TextView captionView, CSMaxWidthLinearLayout contentLayout, FrameLayout containerFrame, CSMaxWidthFrameLayout maxWidthFrame) {
    this.rootFrame = rootFrame;
    this.imageView = imageView;
    this.layoutA = layoutA;
    this.layoutB = layoutB;
    this.layoutC = layoutC;
    this.layoutD = layoutD;
    this.layoutE = layoutE;
    this.constraintLayout = constraintLayout;
    this.frameLayout = frameLayout;
    this.scalableTitle = scalableTitle;
    this.cardView = cardView;
    this.iconView = iconView;
    this.textView = textView;
    this.arrowView = arrowView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.labelView = labelView;
    this.captionView = captionView;
    this.contentLayout = contentLayout;
    this.containerFrame = containerFrame;
    this.maxWidthFrame = maxWidthFrame;
  }
}
