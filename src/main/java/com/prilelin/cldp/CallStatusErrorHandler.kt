/*
 * Generic contract that lifts an error buffer, passed by value, into an error of type E.
 */
package com.prilelin.cldp

interface CallStatusErrorHandler<E> {
    fun lift(errorBuf: RustBuffer.ByValue): E;
}
