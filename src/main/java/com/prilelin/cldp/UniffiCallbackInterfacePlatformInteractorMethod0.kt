/*
 * The simplest shape: just the handle, an out-pointer and the call status.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

internal interface UniffiCallbackInterfacePlatformInteractorMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `uniffiOutReturn`: Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
