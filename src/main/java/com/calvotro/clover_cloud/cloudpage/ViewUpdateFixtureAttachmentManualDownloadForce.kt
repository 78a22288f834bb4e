/*
 * A zero-argument function object whose invoke builds a viewUpdateFixture message with the wrapped
 * value's integer for the forced manual attachment download setting; a null value prints as "null"
 * through the string template.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class ViewUpdateFixtureAttachmentManualDownloadForce(private val value: ExternalValue?) :
    FunctionBase<String>(0), Function0<String> {
    override operator fun invoke(): String {
        return "viewUpdateFixture _note_sync_settings_attachment_manual_download_force:${
            value?.integer
        }"
    }
}
