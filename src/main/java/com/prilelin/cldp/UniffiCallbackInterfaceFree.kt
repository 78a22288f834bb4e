/*
 * JNA callback that receives a single Long handle and returns nothing.
 */
package com.prilelin.cldp

import com.sun.jna.Callback

internal interface UniffiCallbackInterfaceFree : Callback {
    @Throws(InternalException::class)
    fun callback(handle: Long)
}
