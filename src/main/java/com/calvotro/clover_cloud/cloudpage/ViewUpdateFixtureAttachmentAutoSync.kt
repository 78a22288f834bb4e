/*
 * A zero-argument function object whose invoke builds a viewUpdateFixture message with the wrapped
 * value's text for the attachment auto-sync setting; the 0 given to FunctionBase matches
 * Function0's arity.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class ViewUpdateFixtureAttachmentAutoSync(private val value: ExternalValue) :
    FunctionBase<String>(0), Function0<String> {
    override operator fun invoke(): String {
        return "viewUpdateFixture 自动离线附件 _note_sync_settings_attachment_auto_sync:${
            value.text
        }"
    }
}
