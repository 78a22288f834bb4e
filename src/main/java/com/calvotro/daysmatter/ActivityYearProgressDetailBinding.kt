/*
 * Inflates the year progress detail screen and hands its root and six child views to the
 * constructor. The views are found by id once, at inflation.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ViewSwitcher

/** View binding of layout/activity_year_progress_detail (YearProgressDetailActivity). */
class ActivityYearProgressDetailBinding(
    val root: View,
    val switcher: ViewSwitcher,
    val layout: FrameLayout,
    val imageView: ImageView,
    val layout1: View,
    val button: View,
    val button1: View,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityYearProgressDetailBinding {
            // No parent is given, so the root's layout params stay unset until the activity
            // attaches the view.
            val root = inflater.inflate(R.layout.activity_year_progress_detail, null, false)
            // The views are passed by position, so the arguments must follow the constructor's
            // order; an id that is absent throws at the constructor's null check.
            return ActivityYearProgressDetailBinding(
                root, root.findViewById(R.id.switcher), root.findViewById(R.id.layout),
                root.findViewById(R.id.imageView), root.findViewById(R.id.layout1),
                root.findViewById(R.id.button), root.findViewById(R.id.button1)
            )
        }
    }
}
