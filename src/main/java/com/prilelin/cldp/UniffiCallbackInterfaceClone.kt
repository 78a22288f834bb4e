/*
 * JNA callback that takes a Long handle and returns a Long.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfaceClone : Callback {
    @Throws(InternalException::class)
    fun callback(uniffiHandle: Long,
): Long

}
