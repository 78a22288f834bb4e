package com.calvotro.daysmatter

/**
 * The NextRequestResult record: url and slotId as Option<String>, needsReset as one byte.
 */
object NextRequestConverter {
    fun lift(buf: RustBuffer.ByValue): NextRequestResult = liftFromBuffer(buf) {
        NextRequestResult(
            url = OptionalStringConverter.read(it),
            slotId = OptionalStringConverter.read(it),
            needsReset = it.get().toInt() != 0,
        )
    }
}
