/*
 * Native call outcome: code 0 success, 1 error, 2 panic; error_buf carries any error or panic
 * message.
 */
package com.prilelin.cldp

import com.sun.jna.Structure

@Structure.FieldOrder("code", "error_buf")
open class RustCallStatus : Structure() {
    @JvmField
    var code: Int = 0
    @JvmField
    var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    fun isSuccess(): Boolean = code == 0

    fun isError(): Boolean = code == 1

    fun isPanic(): Boolean = code == 2
}
