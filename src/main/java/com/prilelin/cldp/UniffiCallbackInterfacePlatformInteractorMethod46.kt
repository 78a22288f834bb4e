/*
 * Takes a widgetKey buffer and a PlatformPayload, with no uniffiOutReturn slot, matching Method22,
 * 27 and 48.
 */
package com.prilelin.cldp

import com.calvotro.daysmatter.PlatformPayload
import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod46 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `payload`: PlatformPayload,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
