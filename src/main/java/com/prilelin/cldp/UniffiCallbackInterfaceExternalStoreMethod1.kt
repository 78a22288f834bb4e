/*
 * Receives a by-value scope plus a raw Pointer named callback, with no out-return value.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

internal interface UniffiCallbackInterfaceExternalStoreMethod1 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `scope`: RustBuffer.ByValue,callback: Pointer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
