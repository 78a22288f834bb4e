/*
 * Converts an external response string to a byte array after a short pause, then hands it to the
 * controller's container tagged by its path.
 */
package com.calvotro.clover_cloud.cloudpage

import com.calvotro.clover_cloud.cloudpage.utils.CldpExts
import com.calvotro.daysmatter.log
import kotlinx.coroutines.delay

internal suspend fun CSCloudPageController.handleExternalResponse(
    responseString: String,
    path: String
) {
    delay(100)
    CSCloudPageController.TAG.log { "handleExternalResponse path:$path responseString:$responseString " }
    val jsonExternalValueByteArray =
        CldpExts.generateJsonByteExternalValue(responseString)
    // When the conversion yields null, the response is dropped and only the first log line records
    // it.
    if (jsonExternalValueByteArray != null) {
        CSCloudPageController.TAG.log { "handleExternalResponse currentUserToken:$currentUserToken path:$path ExternalValue:${jsonExternalValueByteArray} " }
        container.handleExternalResponse(jsonExternalValueByteArray, path)
    }
}
