/*
 * Callback with a text buffer and a uniffiOutReturn Pointer, declared identically to Method33 and
 * Method41.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod45 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `text`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
