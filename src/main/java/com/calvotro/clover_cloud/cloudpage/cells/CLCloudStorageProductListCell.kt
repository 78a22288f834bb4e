/*
 * Base for product-list cells: subclasses supply the products to show and a local receipt, and
 * setUpDataModel passes both to the layout's product view. The receipt is split by expiry: an
 * unexpired receipt's product_type becomes validProductType, and an expired one's becomes
 * expiredProductType. With no receipt, both are null. The type parameter lets each subclass bind
 * to its own CLCloudStorageProductListConfig subclass.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.calvotro.clover_cloud.R
import com.calvotro.clover_cloud.cloudpage.CSCloudPageCellManager
import com.calvotro.clover_cloud.cloudpage.models.CSCellModel
import com.calvotro.clover_cloud.cloudpage.models.getStyledTitle
import com.calvotro.clover_cloud.iap.models.CSIapProduct
import com.calvotro.clover_cloud.iap.models.CSUserReceipt
import com.calvotro.daysmatter.ProductListBinding

abstract class CLCloudStorageProductListCell<E : CLCloudStorageProductListConfig>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : CLCloudPageBackgroundCellView<E>(context, attrs, defStyleAttr) {

    override fun generateInnerView(): View {
        return ProductListBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.cs_cloud_page_storage_product_list, null, false)
        ).root
    }

    /**
     * A null return is shown as an empty product list rather than skipping the update.
     */
    abstract fun getDisplayCloudProductList(): List<CSIapProduct>?

    abstract fun getLocalMaxCloudReceipt(): CSUserReceipt?

    override fun setUpDataModel(model: CSCellModel, view: View?, cellManager: CSCloudPageCellManager) {
        val binding = ProductListBinding.bind(view!!)
        val displayCloudProductList = binding.viewProducts

        val title = binding.title
        title.text = model.getStyledTitle(cellManager.resourceProvider)
        setTextColorByName(cellManager.resourceProvider, title, "title")

        val iapProductList = getDisplayCloudProductList()
        val maxReceipt = getLocalMaxCloudReceipt()
        // When a receipt exists, exactly one of the two ids is non-null. For example, an expired
        // receipt with product_type P yields validProductType null and expiredProductType P.
        val currentProductId = maxReceipt?.let {
            if (!it.isExpired()) {
                it.product_type
            } else {
                null
            }
        }
        val upgradeProductIdentifier = maxReceipt?.let {
            if (it.isExpired()) {
                it.product_type
            } else {
                null
            }
        }
        displayCloudProductList.updateProductList(
            list = iapProductList ?: emptyList(),
            validProductType = currentProductId,
            expiredProductType = upgradeProductIdentifier,
        )
        // Width -1 is MATCH_PARENT; setting layoutParams back makes the view request a new layout.
        displayCloudProductList.layoutParams = displayCloudProductList.layoutParams.also { layoutParams ->
            layoutParams.width = -1
        }
    }
}
