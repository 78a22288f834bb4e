/*
 * Assigns numeric handles to objects and looks them up in both directions, keeping leftMap and
 * rightMap in step under one ReentrantLock.
 */
package com.prilelin.cldp

import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ConcurrentHandleMap<T>(
    private val leftMap: MutableMap<Handle, T> = mutableMapOf(),
    private val rightMap: MutableMap<T, Handle> = mutableMapOf()
) {
    private val lock = ReentrantLock()
    private val currentHandle = AtomicLong(0L)
    private val stride = 1L

    /**
     * Reuses the existing handle for an equal object and otherwise takes the next counter value;
     * e.g. insert A→0, B→1, A→0 again, and after remove(0) A gets 2.
     */
    fun insert(obj: T): Handle =
        lock.withLock {
            rightMap[obj] ?:
                currentHandle.getAndAdd(stride)
                    .also { handle ->
                        leftMap[handle] = obj
                        rightMap[obj] = handle
                    }
            }

    fun get(handle: Handle) = lock.withLock {
        leftMap[handle]
    }

    fun delete(handle: Handle) {
        this.remove(handle)
    }

    fun remove(handle: Handle): T? =
        lock.withLock {
            leftMap.remove(handle)?.also { obj ->
                rightMap.remove(obj)
            }
        }
}
