/*
 * Each function takes a RustCallStatus last, which the native side fills when a call fails.
 * Strings and encoded lists cross as RustBuffer.ByValue, booleans as Byte, and native objects as
 * Pointer. CldbDatabase wraps the calls that take an object pointer.
 */
package com.calvotro.daysmatter

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * The functions of libcldb, the native commit log, bound through JNA. The library is looked up as
 * "cldb" (jna.library.path), or under the name given by the uniffi.component.cldb.libraryOverride
 * property.
 */
interface CldbLibrary : Library {
    companion object {
        /**
         * Because of lazy, the library is loaded on first access, and the override property is
         * read only then; setting it later changes nothing.
         */
        val INSTANCE: CldbLibrary by lazy {
            Native.load(System.getProperty("uniffi.component.cldb.libraryOverride") ?: "cldb", CldbLibrary::class.java)
        }
    }

    /**
     * These let Kotlin get and give back buffers whose memory the native side owns.
     */
    fun ffi_cldb_749d_rustbuffer_alloc(size: Int, status: RustCallStatus): RustBuffer.ByValue
    fun ffi_cldb_749d_rustbuffer_free(buf: RustBuffer.ByValue, status: RustCallStatus)
    /**
     * CldbDatabase calls this once its call counter reaches zero.
     */
    fun ffi_cldb_749d_CLDB_object_free(ptr: Pointer, status: RustCallStatus)
    /**
     * This returns the native object for the given directory, the pointer CldbDatabase holds.
     */
    fun cldb_749d_CLDB_new(dbDirPath: RustBuffer.ByValue, status: RustCallStatus): Pointer
    fun cldb_749d_CLDB_all_raw_entities(ptr: Pointer, status: RustCallStatus): RustBuffer.ByValue
    fun cldb_749d_CLDB_fetch_unapplied(ptr: Pointer, limit: Int, offset: Int, userId: RustBuffer.ByValue, status: RustCallStatus): RustBuffer.ByValue
    fun cldb_749d_CLDB_mark_applied(ptr: Pointer, applyGroupIds: RustBuffer.ByValue, status: RustCallStatus): Byte
    fun cldb_749d_CLDB_next_request(
        ptr: Pointer,
        userId: RustBuffer.ByValue,
        response: RustBuffer.ByValue,
        reset: Byte,
        requireNewSlot: Byte,
        invalidLocalSlot: Byte,
        status: RustCallStatus,
    ): RustBuffer.ByValue
    fun cldb_749d_CLDB_register_user_model_type(ptr: Pointer, tp: RustBuffer.ByValue, status: RustCallStatus)
    fun cldb_749d_CLDB_delete_all_data(ptr: Pointer, status: RustCallStatus): Byte
    fun cldb_749d_CLDB_save_commits(ptr: Pointer, json: RustBuffer.ByValue, userId: RustBuffer.ByValue, silentApply: Byte, status: RustCallStatus): RustBuffer.ByValue
}
