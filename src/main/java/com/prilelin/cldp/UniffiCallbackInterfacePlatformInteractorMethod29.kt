/*
 * Callback with five RustBuffer.ByValue inputs, from scheduledMap through supportedWidgetModes.
 * JNA maps them by position, so reordering them here without changing the native side would swap
 * their contents.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod29 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `scheduledMap`: RustBuffer.ByValue,
        `config`: RustBuffer.ByValue,
        `globalSettings`: RustBuffer.ByValue,
        `instances`: RustBuffer.ByValue,
        `supportedWidgetModes`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
