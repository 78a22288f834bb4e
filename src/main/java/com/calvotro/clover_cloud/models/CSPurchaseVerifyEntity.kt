/*
 * Gson target whose refunded flag stays null if the reply omits it.
 */
package com.calvotro.clover_cloud.models

import com.google.gson.annotations.SerializedName

class CSPurchaseVerifyEntity {
    @SerializedName("refunded")
    var refunded: Boolean? = null
}
