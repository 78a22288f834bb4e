package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.cloudpage.views.CSAisContainer

/** View binding of layout/cs_cloud_page_storage_alert, the cloud page's storage alert cell (CLCloudStorageAlertCell). */
class CsCloudStorageAlertBinding(
    val root: LinearLayout,
    val titleImage: ImageView,
    val placeholderIcon: ImageView,
    val icon: ImageView,
    val titleText: TextView,
    val subtitleText: TextView,
    val aisContainer: CSAisContainer,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = CsCloudStorageAlertBinding(
            view as LinearLayout,
            view.findViewById(R.id.title_image),
            view.findViewById(R.id.placeholder_icon),
            view.findViewById(R.id.cs_icon),
            view.findViewById(R.id.title_text),
            view.findViewById(R.id.subtitle_text),
            view.findViewById(R.id.ais_container),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_storage_alert, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}
