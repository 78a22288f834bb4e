/*
 * Gathers the share sheet's title, item list and cancel views into one binding; inflate creates
 * the view first and then binds it.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** View binding of layout/cs_cloud_page_bottom_sheet, the cloud page's share sheet (CSCloudPageBottomSheet). */
class CSCloudPageBottomSheetBinding(
    val root: LinearLayout,
    val textTitle: TextView,
    val viewItemList: LinearLayout,
    val textCancel: TextView,
) {
    companion object {
        /**
         * The view must be the layout's root LinearLayout, or the cast throws; a missing id fails
         * on the non-null properties.
         */
        @JvmStatic
        fun bind(view: View) = CSCloudPageBottomSheetBinding(
            view as LinearLayout,
            view.findViewById(R.id.text_title),
            view.findViewById(R.id.view_item_list),
            view.findViewById(R.id.text_cancel),
        )

        /**
         * The sheet is inflated unattached and then added to parent only when attachToParent is
         * set, so bind always receives the sheet's own root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_bottom_sheet, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
