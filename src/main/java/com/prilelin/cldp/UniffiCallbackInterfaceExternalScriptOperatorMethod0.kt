/*
 * JNA callback taking an Int module type, a handle, a by-value buffer and a status, and returning
 * nothing.
 */
package com.prilelin.cldp

internal interface UniffiCallbackInterfaceExternalScriptOperatorMethod0 : com.sun.jna.Callback {
    fun callback(`uniffiHandle`: Long, `moduleType`: Int,`argScriptHandle`: Long,`argInfo`: RustBuffer.ByValue,uniffiCallStatus: UniffiRustCallStatus,
    )
}
