/*
 * Formats the log line for the grace-period fixture update, printing the value's integer field.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue

internal class CSAndroidCldpPlatformViewUpdateFixtureGracePeriodMessage(
    private val value: ExternalValue,
): () -> String {
    override fun invoke(): String {
        return "viewUpdateFixture _app_products_grace_period:${value.integer}"
    }
}
