/*
 * Callback whose handle argument is a RustBuffer.ByValue, separate from the Long uniffiHandle that
 * comes first.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod24 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `handle`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
