/*
 * Callback taking four buffers (configJson, fieldsJson, globalJson and globalFieldsJson), each a
 * RustBuffer.ByValue, before the uniffiOutReturn Pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod30 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `configJson`: RustBuffer.ByValue,
        `fieldsJson`: RustBuffer.ByValue,
        `globalJson`: RustBuffer.ByValue,
        `globalFieldsJson`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
