/*
 * Gson model mapping single-letter JSON keys to a nullable page URL, payload ID and string scope
 * map.
 */
package com.calvotro.clover_cloud.cloudpage.models

import com.google.gson.annotations.SerializedName

data class CSCloudPageScriptResultModel(
    @SerializedName("u") val pageUrl: String?,
    @SerializedName("p") val payloadID: String?,
    @SerializedName("s") val pageScope: Map<String, String>?
) {

}
