/*
 * Callback whose only input is an index passed as one Byte, followed by the uniffiOutReturn
 * Pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod49 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `index`: Byte,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
