package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.clover_cloud.ui.view.CSCloudProductListView

/** View binding of layout/cs_cloud_page_storage_product_list, the cloud page's storage product list cell (CLCloudStorageProductListCell). */
class ProductListBinding(
    val root: LinearLayout,
    val title: TextView,
    val viewProducts: CSCloudProductListView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ProductListBinding(
            view as LinearLayout,
            view.findViewById(R.id.cs_title),
            view.findViewById(R.id.view_products),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.cs_cloud_page_storage_product_list, parent, attachToParent))
    }
}
