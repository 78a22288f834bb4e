/*
 * Takes only the Long handle, the uniffiOutReturn Pointer and the call status, the same signature
 * as Method3, 4, 12 and 52.
 */
package com.prilelin.cldp

import com.sun.jna.Callback
import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod15 : Callback {
    fun callback(
        `uniffiHandle`: Long,
        `uniffiOutReturn`: Pointer,
        uniffiCallStatus: UniffiRustCallStatus,
    )
}
