/*
 * Callback whose only input is a PlatformPayload, with no widgetKey and no uniffiOutReturn
 * argument.
 */
package com.prilelin.cldp

import com.calvotro.daysmatter.PlatformPayload
import com.sun.jna.Callback

internal interface UniffiCallbackInterfacePlatformInteractorMethod62 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `payload`: PlatformPayload,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
