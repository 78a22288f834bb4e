/*
 * Log message built only when invoked, marking the end of container setup for a token.
 */
package com.calvotro.clover_cloud.cloudpage

internal class InitContainerEndLog(private val userToken: String) : () -> String {
    override fun invoke() = "init userToken:$userToken container end"
}
