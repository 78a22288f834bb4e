/*
 * Callback taking widgetKey and uri buffers and a PlatformPayload. It is like Method22 but with
 * uri inserted before payload, and it has no uniffiOutReturn argument.
 */
package com.prilelin.cldp

import com.calvotro.daysmatter.PlatformPayload
import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod54 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `uri`: RustBuffer.ByValue,
        `payload`: PlatformPayload,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
