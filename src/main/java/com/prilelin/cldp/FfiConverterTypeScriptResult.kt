/*
 * Serializes a ScriptResult as a required external value followed by an optional context value.
 * read, write and allocationSize each handle the fields in that same order.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeScriptResult: FfiConverterRustBuffer<ScriptResult> {
    override fun read(buf: ByteBuffer): ScriptResult {
        return ScriptResult(
            FfiConverterTypeExternalValue.read(buf),
            FfiConverterOptionalTypeExternalValue.read(buf),
        )
    }

    override fun allocationSize(value: ScriptResult) = (
            FfiConverterTypeExternalValue.allocationSize(value.`value`)
                    + FfiConverterOptionalTypeExternalValue.allocationSize(value.`context`)
            )

    /**
     * Writing context before value would make read assign the bytes to the wrong fields.
     */
    override fun write(value: ScriptResult, buf: ByteBuffer) {
        FfiConverterTypeExternalValue.write(value.`value`, buf)
        FfiConverterOptionalTypeExternalValue.write(value.`context`, buf)
    }
}
