/*
 * Callback with five RustBuffer.ByValue inputs: widgetKey, moduleId, delta, configFields and
 * globalFields, followed by the uniffiOutReturn Pointer. Their order and types must match the
 * native declaration exactly.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod18 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `widgetKey`: RustBuffer.ByValue,
        `moduleId`: RustBuffer.ByValue,
        `delta`: RustBuffer.ByValue,
        `configFields`: RustBuffer.ByValue,
        `globalFields`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
