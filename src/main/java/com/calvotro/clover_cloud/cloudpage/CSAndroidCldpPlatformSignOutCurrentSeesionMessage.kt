/*
 * Formats the log line for signing out the current session, including the delete flag.
 */
package com.calvotro.clover_cloud.cloudpage

internal class CSAndroidCldpPlatformSignOutCurrentSeesionMessage(
    private val delete: Boolean,
): () -> String {
    override fun invoke(): String {
        return "登出当前用户 signOutCurrentSeesion delete：$delete"
    }
}
