/*
 * Callback taking three buffers and a pauseWhenIdle Byte. Unlike most signatures here,
 * uniffiOutReturn is typed RustBuffer rather than Pointer, so this file needs no Pointer import.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod17 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `configJson`: RustBuffer.ByValue,
        `globalJson`: RustBuffer.ByValue,
        `pauseWhenIdle`: Byte,
        `uniffiOutReturn`: RustBuffer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
