/*
 * Log text for the IC-Def-Ver header; an unset definition version prints as null.
 */
package com.calvotro.clover_cloud.cloudpage

internal class InitByUserTokenVersionHeaderLog(
    private val controller: CSCloudPageController
) :  () -> String {
    override fun invoke(): String =
        "DynamicHeader IC-Def-Ver: " + controller.definitionVersion
}
