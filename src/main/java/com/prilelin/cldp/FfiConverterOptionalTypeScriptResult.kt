/*
 * Encodes a nullable ScriptResult into a ByteBuffer and decodes it back, as a one-byte tag (0 for
 * null, 1 for present) followed, when present, by the value handled by
 * FfiConverterTypeScriptResult.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeScriptResult: FfiConverterRustBuffer<ScriptResult?> {
    override fun read(buf: ByteBuffer): ScriptResult? {
        // Only a zero tag gives null; any other byte is treated as present, and the value is read
        // next.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeScriptResult.read(buf)
    }

    override fun allocationSize(value: ScriptResult?): Int {
        if (value == null) {
            return 1
        } else {
            return 1 + FfiConverterTypeScriptResult.allocationSize(value)
        }
    }

    override fun write(value: ScriptResult?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeScriptResult.write(value, buf)
        }
    }
}
