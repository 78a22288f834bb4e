/*
 * Callback passing a widgetKey buffer and two single-byte values, accepted then canRetry, ahead of
 * the uniffiOutReturn Pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod19 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `accepted`: Byte,
        `canRetry`: Byte,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
