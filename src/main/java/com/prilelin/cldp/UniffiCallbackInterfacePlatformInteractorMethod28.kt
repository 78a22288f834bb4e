/*
 * Callback taking four RustBuffer.ByValue inputs (plugins, frozenModules, dependencies and
 * restartChainModules) in that positional order, before the uniffiOutReturn Pointer and the call
 * status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod28 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `plugins`: RustBuffer.ByValue,
        `frozenModules`: RustBuffer.ByValue,
        `dependencies`: RustBuffer.ByValue,
        `restartChainModules`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
