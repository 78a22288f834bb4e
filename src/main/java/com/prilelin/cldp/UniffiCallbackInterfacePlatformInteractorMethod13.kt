/*
 * Native callback that takes a widgetKey buffer, then a frames buffer, then the uniffiOutReturn
 * Pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod13 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `frames`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
