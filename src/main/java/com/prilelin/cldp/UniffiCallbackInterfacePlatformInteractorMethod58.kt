/*
 * Callback taking text and alarm as single Bytes, then the uniffiOutReturn Pointer and the call
 * status, in that order.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod58 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `text`: Byte,
        `alarm`: Byte,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
