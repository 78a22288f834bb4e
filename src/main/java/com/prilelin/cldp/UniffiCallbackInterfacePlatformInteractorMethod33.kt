/*
 * Callback with one text buffer and a uniffiOutReturn Pointer; Method41 and Method45 declare the
 * same parameters.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod33 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `text`: RustBuffer.ByValue,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
