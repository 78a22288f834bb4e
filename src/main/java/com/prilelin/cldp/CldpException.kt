/*
 * Defines the error variants decoded from native cldp error buffers, each carrying its own fields
 * and a message built from them. The companion ErrorHandler turns an error buffer into the
 * matching variant through FfiConverterTypeCldpError when a call reports an error status.
 */
package com.prilelin.cldp

sealed class CldpException : Exception() {
    // Each variant is a nested class
    class InvalidPath(val `path`: String) : CldpException() {
        /**
         * For example, InvalidPath("/tmp/x").message is "path=/tmp/x".
         */
        override val message
            get() = "path=${ `path` }"
    }

    class FileSystem(val `operation`: String, val `path`: String, val `reason`: String) : CldpException() {
        override val message
            get() = "operation=${ `operation` }, path=${ `path` }, reason=${ `reason` }"
    }

    class Storage(val `stage`: String, val `pool`: String, val `path`: String, val `maxSize`: UInt, val `connections`: UInt, val `idleConnections`: UInt, val `elapsedMs`: ULong, val `reason`: String) : CldpException() {
        override val message
            get() = "stage=${ `stage` }, pool=${ `pool` }, path=${ `path` }, maxSize=${ `maxSize` }, connections=${ `connections` }, idleConnections=${ `idleConnections` }, elapsedMs=${ `elapsedMs` }, reason=${ `reason` }"
    }

    
    companion object ErrorHandler : CallStatusErrorHandler<CldpException> {
        override fun lift(error_buf: RustBuffer.ByValue): CldpException = FfiConverterTypeCldpError.lift(error_buf)
    }
    
    
}
