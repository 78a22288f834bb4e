/*
 * Log text marking the start of a fixture update, tagged with the current thread's name.
 */
package com.calvotro.clover_cloud.cloudpage

internal object CSAndroidCldpPlatformViewUpdateFixtureStartMessage: () -> String {
    override fun invoke(): String {
        return "viewUpdateFixture start ${Thread.currentThread().name}"
    }
}
