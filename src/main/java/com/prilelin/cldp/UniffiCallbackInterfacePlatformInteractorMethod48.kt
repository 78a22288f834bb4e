/*
 * Takes a widgetKey buffer and a PlatformPayload with no uniffiOutReturn slot, the same parameter
 * list as Method22, 27 and 46.
 */
package com.prilelin.cldp

import com.calvotro.daysmatter.PlatformPayload
import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod48 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `payload`: PlatformPayload,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
