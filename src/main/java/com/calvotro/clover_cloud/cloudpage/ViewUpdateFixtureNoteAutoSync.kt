/*
 * A zero-argument function object whose invoke returns a viewUpdateFixture message carrying the
 * wrapped value's text for the note auto-sync setting, rebuilt on every call.
 */
package com.calvotro.clover_cloud.cloudpage

import com.prilelin.cldp.ExternalValue
import kotlin.jvm.functions.Function0
import com.calvotro.daysmatter.FunctionBase

internal class ViewUpdateFixtureNoteAutoSync(private val value: ExternalValue) :
    FunctionBase<String>(0), Function0<String> {
    override operator fun invoke(): String {
        return "viewUpdateFixture 自动离线笔记 _note_sync_settings_note_auto_sync:${
            value.text
        }"
    }
}
