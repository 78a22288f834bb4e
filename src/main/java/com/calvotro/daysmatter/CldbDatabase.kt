/*
 * Every native call goes through callWithPointer, which takes a count before using the pointer and
 * gives it back afterwards. The pointer is therefore freed only after destroy has run and every
 * running call has ended. Results come back as native buffers, which are read into Kotlin values.
 */
package com.calvotro.daysmatter

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The handle of one opened libcldb database. callCounter counts the calls holding the handle (1 for
 * the object itself); whoever drops it to 0 frees the native side.
 */
class CldbDatabase(val pointer: Pointer) {
    val callCounter = AtomicLong(1)
    private val wasDestroyed = AtomicBoolean(false)

    fun destroy() {
        // The flag turns a second destroy into a no-op. If a call is still running, that call's
        // release frees the pointer instead.
        if (wasDestroyed.compareAndSet(false, true) && callCounter.decrementAndGet() == 0L) {
            freePointer()
        }
    }

    fun freePointer() = rustCall { status ->
        CldbLibrary.INSTANCE.ffi_cldb_749d_CLDB_object_free(pointer, status)
    }

    private inline fun <R> callWithPointer(block: (Pointer) -> R): R {
        while (true) {
            val count = callCounter.get()
            // A count of 0 means the pointer is already freed. A failed compareAndSet means
            // another thread changed the count, so the loop reads it again.
            check(count != 0L) { "CldbDatabase object has already been destroyed" }
            check(count != Long.MAX_VALUE) { "CldbDatabase call counter would overflow" }
            if (callCounter.compareAndSet(count, count + 1L)) break
        }
        try {
            return block(pointer)
        } finally {
            // The release runs in finally, so a failing native call still gives its count back.
            if (callCounter.decrementAndGet() == 0L) freePointer()
        }
    }

    fun fetchUnapplied(limit: Int, offset: Int, userId: String?): CommitBatch {
        val buf = callWithPointer { ptr ->
            rustCall { status ->
                CldbLibrary.INSTANCE.cldb_749d_CLDB_fetch_unapplied(ptr, limit, offset, OptionalStringConverter.lower(userId), status)
            }
        }
        // Two optional strings are read in order: the app's commits, then the user model commits.
        return liftFromBuffer(buf) { CommitBatch(OptionalStringConverter.read(it), OptionalStringConverter.read(it)) }
    }

    fun markApplied(applyGroupIds: List<String>): Boolean {
        val encoded = applyGroupIds.map { it.toByteArray(Charsets.UTF_8) }
        // The layout is a 4-byte count, then each id as a 4-byte length and its UTF-8 bytes; for
        // example, ["ab"] takes 4 + 4 + 2 = 10 bytes.
        val size = 4 + encoded.sumOf { 4 + it.size }
        val ids = RustBuffer.alloc(size)
        ids.len = size
        ids.asByteBuffer()!!.apply {
            putInt(encoded.size)
            encoded.forEach { putInt(it.size); put(it) }
        }
        // The native side answers with a byte, and any nonzero value counts as true.
        return callWithPointer { ptr ->
            rustCall { status -> CldbLibrary.INSTANCE.cldb_749d_CLDB_mark_applied(ptr, ids, status) }
        } != 0.toByte()
    }
}
