/*
 * Callback with no uniffiOutReturn slot that takes a widgetKey buffer and a PlatformPayload;
 * Method27, 46 and 48 declare the identical parameter list.
 */
package com.prilelin.cldp

import com.calvotro.daysmatter.PlatformPayload
import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod22 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `payload`: PlatformPayload,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
