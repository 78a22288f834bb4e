/*
 * Opens a native database whose files live in the app's database directory, reached through JNA.
 * The constructor resolves and creates that directory, `setDbDirPath` can override it, and `build`
 * passes the path to the native constructor. `build` then either wraps the returned pointer in a
 * `CldbDatabase` or turns the call status into an `InternalException2`.
 */
package com.calvotro.cldb_android

import android.content.Context
import com.calvotro.daysmatter.CldbDatabase
import com.calvotro.daysmatter.CldbLibrary
import com.calvotro.daysmatter.InternalException2
import com.calvotro.daysmatter.RustBuffer
import com.calvotro.daysmatter.RustCallStatus
import com.calvotro.daysmatter.UserModelConverter
import com.sun.jna.Pointer

class CldbBuilder(context: Context) {
    var dbDirPath: String = ""

    init {
        // The "placeholder" name serves only to find its parent directory. If `parentFile` is
        // null, `dbDirPath` stays empty and `build` fails its `require`.
        context.getDatabasePath("placeholder").parentFile?.apply {
            mkdirs()

            dbDirPath = path
        }
    }

    fun build(): CldbDatabase {
        require(dbDirPath.isNotEmpty()) { "dbDirPath cannot be empty" }

        val dir = dbDirPath
        val status = RustCallStatus()
        // The native call fills `status`, and the pointer is used only when `status` reports
        // success.
        val pointer: Pointer = CldbLibrary.INSTANCE.cldb_749d_CLDB_new(UserModelConverter.lower(dir), status)
        if (status.isSuccess()) {
            return CldbDatabase(pointer)
        }

        // Map the native call status to an exception
        if (status.isError()) {
            // The error buffer is freed without being read, so any error detail is dropped from
            // the exception.
            RustBuffer.free(status.error_buf)
            throw InternalException2("Unexpected CALL_ERROR", 0)
        }
        if (status.isPanic()) {
            // A non-empty panic buffer is lifted into the exception message. Otherwise a generic
            // text is used.
            if (status.error_buf.len > 0) {
                throw InternalException2(UserModelConverter.lift(status.error_buf), 0)
            }
            throw InternalException2("Rust panic", 0)
        }
        throw InternalException2("Unknown rust call status: " + status.code)
    }

    /**
     * Returns this builder for chaining. An empty path passes here but is rejected by `build`.
     */
    fun setDbDirPath(dbDirPath: String): CldbBuilder {
        this.dbDirPath = dbDirPath

        return this
    }
}
