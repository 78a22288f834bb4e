/*
 * Abstract config for product-list cells that holds two Boolean flags, just_products and
 * is_present, both initialised to false.
 */
package com.calvotro.clover_cloud.cloudpage.cells

import com.calvotro.clover_cloud.cloudpage.models.CSBaseCellConfig

abstract class CLCloudStorageProductListConfig : CSBaseCellConfig() {
    val just_products:Boolean = false

    val is_present:Boolean = false
}
