/*
 * Converts CldpException values to and from a ByteBuffer. Each variant is stored as an Int tag (1
 * Storage, 2 FileSystem, 3 InvalidPath) followed by its fields in a fixed order. read reverses
 * write, and allocationSize predicts how many bytes write will use, so all three must agree field
 * for field.
 */
package com.prilelin.cldp

import java.nio.ByteBuffer

public object FfiConverterTypeCldpError : FfiConverterRustBuffer<CldpException> {
    override fun read(buf: ByteBuffer): CldpException {
        // The tag is read first, then each branch reads its fields positionally and passes them to
        // the variant constructor by position. Reordering either side shifts every later field.
        // Any other tag throws a RuntimeException and reads nothing further.
        return when (buf.getInt()) {
            1 -> CldpException.Storage(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterUInt.read(buf),
                FfiConverterUInt.read(buf),
                FfiConverterUInt.read(buf),
                FfiConverterULong.read(buf),
                FfiConverterString.read(buf),
            )
            2 -> CldpException.FileSystem(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
            )
            3 -> CldpException.InvalidPath(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * The leading 4 is the Int tag, and each field adds its converter's size; FileSystem, for
     * example, is 4 plus three string sizes. This when is an expression with no else, so a new
     * variant will not compile until it has a case here.
     */
    override fun allocationSize(value: CldpException) = when (value) {
        is CldpException.Storage -> (
                    4
                    + FfiConverterString.allocationSize(value.stage)
                    + FfiConverterString.allocationSize(value.pool)
                    + FfiConverterString.allocationSize(value.path)
                    + FfiConverterUInt.allocationSize(value.maxSize)
                    + FfiConverterUInt.allocationSize(value.connections)
                    + FfiConverterUInt.allocationSize(value.idleConnections)
                    + FfiConverterULong.allocationSize(value.elapsedMs)
                    + FfiConverterString.allocationSize(value.reason)
                    )
        is CldpException.FileSystem -> (
                    4
                    + FfiConverterString.allocationSize(value.operation)
                    + FfiConverterString.allocationSize(value.path)
                    + FfiConverterString.allocationSize(value.reason)
                    )
        is CldpException.InvalidPath -> (
                    4
                    + FfiConverterString.allocationSize(value.path)
                    )
    }

    /**
     * The buffer must have at least allocationSize(value) bytes left, because ByteBuffer puts
     * throw BufferOverflowException once it runs out.
     */
    override fun write(value: CldpException, buf: ByteBuffer) {
        when (value) {
            is CldpException.Storage -> {
                buf.putInt(1)
                FfiConverterString.write(value.stage, buf)
                FfiConverterString.write(value.pool, buf)
                FfiConverterString.write(value.path, buf)
                FfiConverterUInt.write(value.maxSize, buf)
                FfiConverterUInt.write(value.connections, buf)
                FfiConverterUInt.write(value.idleConnections, buf)
                FfiConverterULong.write(value.elapsedMs, buf)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CldpException.FileSystem -> {
                buf.putInt(2)
                FfiConverterString.write(value.operation, buf)
                FfiConverterString.write(value.path, buf)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CldpException.InvalidPath -> {
                buf.putInt(3)
                FfiConverterString.write(value.path, buf)
                Unit
            }
        }
    }
}
