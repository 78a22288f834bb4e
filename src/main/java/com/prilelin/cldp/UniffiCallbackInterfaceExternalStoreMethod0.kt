/*
 * Scope arrives by value, while the RustBuffer out-parameter is passed by reference for filling.
 */
package com.prilelin.cldp

internal interface UniffiCallbackInterfaceExternalStoreMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `scope`: RustBuffer.ByValue,`uniffiOutReturn`: RustBuffer,uniffiCallStatus: UniffiRustCallStatus,
    )
}
