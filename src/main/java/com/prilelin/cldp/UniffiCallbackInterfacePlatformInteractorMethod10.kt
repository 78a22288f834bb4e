/*
 * JNA lets an implementation of this interface be called as a native function pointer, passing two
 * Long handles, intent and options buffers, the uniffiOutReturn Pointer and the call status,
 * matched by position.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod10 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetHandle`: Long,
        `intent`: RustBuffer.ByValue,
        `options`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
