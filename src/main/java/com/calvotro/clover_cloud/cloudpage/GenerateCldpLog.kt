/*
 * Single shared log message with fixed text and no state.
 */
package com.calvotro.clover_cloud.cloudpage

internal object GenerateCldpLog : () -> String {
    override fun invoke() = "generateCldp"
}
