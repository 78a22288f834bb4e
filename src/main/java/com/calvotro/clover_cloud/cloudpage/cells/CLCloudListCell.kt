/*
 * Defines a list cell that inflates the cs_cloud_page_list layout and takes its background
 * handling from CLCloudPageBackgroundCellView. Apart from binding the passed view, the cell's
 * appearance comes from that base background setup.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.daysmatter.ListBinding

class CLCloudListCell constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): CLCloudPageBackgroundCellView<CLCloudListConfig>(context, attrs, defStyleAttr) {

    override fun setUpDataModel(
        model: CSCellModel,
        view: View?,
        cellManager: CSCloudPageCellManager
    ) {
        // A null view throws at view!!, so callers must pass the view returned by
        // generateInnerView.
        val cloudListViewBinding = ListBinding.bind(view!!)

    }

    override fun generateInnerView(): View {
        val root: View = LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_list, null, false)
        val listBinding = ListBinding.bind(root)
        return listBinding.root
    }

    override fun setUpConfig(
        config: CLCloudListConfig,
        view: View?,
        cellManager: CSCloudPageCellManager
    ) {
        val cloudListViewBinding = ListBinding.bind(view!!)
    }
}
