/*
 * Wraps one native CLDB database handle behind suspend functions that all run on a dedicated
 * single-thread dispatcher. init builds the handle once and registers a user model type. Every
 * other call reads the lateinit cldb, so init must finish first or those calls throw. The direct
 * native calls share one pattern: take a reference on the handle's call counter, call the library
 * function with a RustCallStatus, turn a panic or an unknown status into InternalException,
 * release the reference, then lift the returned buffer. applyUnappliedAll pages through unapplied
 * commits inside a caller-supplied transaction and keeps its paging offset in shared object state.
 */
package com.calvotro.cldb_android

import android.content.Context
import com.calvotro.cldb_android.model.ClCommitData
import com.calvotro.cldb_android.utils.CLLogHelper
import com.calvotro.daysmatter.CldbDatabase
import com.calvotro.daysmatter.CldbLibrary
import com.calvotro.daysmatter.CommitBatch
import com.calvotro.daysmatter.InternalException
import com.calvotro.daysmatter.NextRequestConverter
import com.calvotro.daysmatter.NextRequestResult
import com.calvotro.daysmatter.OptionalStringConverter
import com.calvotro.daysmatter.RustBuffer
import com.calvotro.daysmatter.RustCallStatus
import com.calvotro.daysmatter.StringConverter
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

object CldbController {
    /**
     * Backed by a single thread, so blocks dispatched here run on that one thread; nothing in this
     * object shuts the executor down.
     */
    val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private const val TAG = "CldbController"

    /**
     * Set only after both build and registration succeed; if either throws it stays false, and the
     * next init tries again.
     */
    var inited = false
    /**
     * Assigned only by init; reading it before init has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cldb: CldbDatabase

    suspend fun init(context: Context, dbDirPath: String? = null) = withContext(dispatcher) {
        // if already init, just return
        if (inited) {
            return@withContext
        }
        val builder = CldbBuilder(context)
        // A null or empty path leaves the builder on its own default directory.
        if (!dbDirPath.isNullOrEmpty()) {
            builder.setDbDirPath(dbDirPath)
        }
        cldb = builder.build()
        // Runs before inited is set, so a failure here leaves inited false even though cldb has
        // already been assigned.
        registerUserModelType("1000000")
        inited = true
    }

    /**
     * Returns the optional string lifted from the native all-raw-entities call, or null when the
     * library returns none.
     */
    suspend fun allRawEntities(): String? = withContext(dispatcher) {
        val database = cldb
        val callCounter = database.callCounter
        // hold a reference on the native handle while the call runs
        while (true) {
            val count = callCounter.get()
            // A count of zero means the handle is already destroyed; the loop breaks and the throw
            // after it reports that.
            if (count == 0L) {
                break
            }
            // Refuses to increment past Long.MAX_VALUE so the counter cannot wrap to a negative
            // value.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException(CldbDatabase::class.java.simpleName + " call counter would overflow")
            }
            // If another thread changed the count in between, the compare-and-set fails and the
            // loop retries; for example, reading 1 and winning the swap sets the count to 2 for
            // the duration of this call.
            if (callCounter.compareAndSet(count, count + 1L)) {
                val buffer = try {
                    val status = RustCallStatus()
                    val result = CldbLibrary.INSTANCE.cldb_749d_CLDB_all_raw_entities(database.pointer, status)
                    // Every non-success status ends in InternalException, whether it is an unknown
                    // code, a panic or an error status.
                    if (!status.isSuccess()) {
                        if (!status.isError()) {
                            if (!status.isPanic()) {
                                throw InternalException("Unknown rust call status: ${status.code}")
                            }
                            // A panic with an empty buffer carries no message to read.
                            if (status.error_buf.len <= 0) {
                                throw InternalException("Rust panic", 0)
                            }
                            val errorBuf = status.error_buf
                            // The panic text is copied out as UTF-8, and the native buffer is
                            // freed in finally even if the copy fails.
                            val message = try {
                                val bytes = ByteArray(errorBuf.len)
                                errorBuf.asByteBuffer()!!.get(bytes)
                                String(bytes, Charsets.UTF_8)
                            } finally {
                                RustBuffer.free(errorBuf)
                            }
                            throw InternalException(message, 0)
                        }
                        // This call has no typed error to decode, so an error status has its
                        // buffer freed and a generic exception thrown.
                        RustBuffer.free(status.error_buf)
                        throw InternalException("Unexpected CALL_ERROR", 0)
                    }
                    result
                } finally {
                    // Runs both on success and on every throw above; if this release brings the
                    // count to zero, this call was the last holder and frees the native pointer.
                    if (callCounter.decrementAndGet() == 0L) {
                        database.freePointer()
                    }
                }
                // Lifting happens after the reference is released, because it reads only the
                // returned buffer and not the handle.
                return@withContext OptionalStringConverter.lift(buffer)
            }
        }
        throw IllegalStateException(CldbDatabase::class.java.simpleName + " object has already been destroyed")
    }


    /**
     * Fetches one page of unapplied commits at the given offset, leaves the shared paging offset
     * untouched and applies nothing itself.
     */
    suspend fun applyUnapplied(
        userId: String? = null,
        limit: Int = 1000,
        offset: Int = 0,
    ): CommitBatch = withContext(dispatcher) {
        cldb.fetchUnapplied(limit, offset, userId)
    }


    /**
     * Runs the whole paging loop inside the caller's transaction wrapper; onFinish is called only
     * if runInTransaction returns normally and is skipped if it throws.
     */
    suspend fun applyUnappliedAll(
        userId: String? = null,
        limit: Int = 1000,
        dealWithCommitsInTrans: suspend (commits: CommitBatch) -> Int,// return apply commits count
        runInTransaction: suspend (block: suspend () -> Unit) -> Unit,
        onFinish: suspend () -> Unit,
    ) = withContext(dispatcher) {
        runInTransaction {
            applyUnappliedAllInTrans(
                userId,
                limit,
                dealWithCommitsInTrans
            )
        }

        onFinish()
    }

    /**
     * The paging offset is shared across calls. It goes back to 0 when an empty batch ends
     * the loop or when paging throws.
     */
    private var currentOffsetInTrans = 0
    /**
     * Fetches a page at currentOffsetInTrans, hands it to the callback, advances the offset by the
     * count the callback returns, and recurses until a page has no commits. Example: with limit
     * 1000, the callback returns 1000 and then 400, then an empty page arrives; the offsets used
     * are 0, 1000 and 1400, and the offset then resets to 0.
     */
    suspend fun applyUnappliedAllInTrans(
        userId: String? = null,
        limit: Int = 1000,
        dealWithCommitsInTrans: suspend (commits: CommitBatch) -> Int,
    ): Unit = withContext(dispatcher) {
        try {
            CLLogHelper.debugLog(TAG) { "applyUnappliedAllInTrans userId:$userId limit:$limit currentOffsetInTrans:$currentOffsetInTrans" }
            val commits: CommitBatch = cldb.fetchUnapplied(limit, currentOffsetInTrans, userId)
            CLLogHelper.debugLog(TAG) { "applyUnappliedAll commits:$commits " }
            // A page keeps the loop going if either commitsJson or userCommitsJson holds a
            // non-empty array.
            if (isNotNullOrBlankArray(commits.commitsJson) || isNotNullOrBlankArray(commits.userCommitsJson)) {
                currentOffsetInTrans += dealWithCommitsInTrans(commits)
                // Each non-empty page adds one nested call, so stack depth grows with the number
                // of pages.
                applyUnappliedAllInTrans(userId, limit, dealWithCommitsInTrans)
            } else {
                currentOffsetInTrans = 0
                return@withContext
            }
        } catch (e: Throwable) {
            // Resetting before rethrowing stops a failed run from making the next run start
            // partway through.
            currentOffsetInTrans = 0
            throw e
        }
    }

    /**
     * True only for a non-null, non-blank value that is not exactly "[]"; "[ ]" with a space
     * counts as non-empty.
     */
    fun isNotNullOrBlankArray(sequence: CharSequence?): Boolean {
        return sequence != null && !sequence.isBlank() && sequence != "[]"
    }

    suspend fun markApplied(applyGroupIds: List<String>) = withContext(dispatcher) {
        cldb.markApplied(applyGroupIds)
    }

    /**
     * A null id skips the database and returns false; otherwise the id is passed to the database
     * as a one-element list.
     */
    suspend fun markApplied(applyGroupId: String?): Boolean = withContext(dispatcher) {
        applyGroupId?.let {
            CLLogHelper.debugLog(TAG) { "markApplied applyGroupId:$applyGroupId" }
            cldb.markApplied(listOf(applyGroupId))
        } ?: false
    }

    /**
     * userId is non-null here but is still lowered with the optional-string converter for the
     * native call, and each Boolean is passed as byte 1 or 0.
     */
    suspend fun nextRequest(
        userId: String,
        response: String? = null,
        reset: Boolean = false,
        requireNewSlot: Boolean = false,
        invalidLocalSlot: Boolean = false,
    ): NextRequestResult = withContext(dispatcher) {
        val database = cldb
        val callCounter = database.callCounter
        // hold a reference on the native handle while the call runs
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                break
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException(CldbDatabase::class.java.simpleName + " call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val buffer = try {
                    val status = RustCallStatus()
                    val result = CldbLibrary.INSTANCE.cldb_749d_CLDB_next_request(
                        database.pointer,
                        OptionalStringConverter.lower(userId),
                        OptionalStringConverter.lower(response),
                        (if (reset) 1 else 0).toByte(),
                        (if (requireNewSlot) 1 else 0).toByte(),
                        (if (invalidLocalSlot) 1 else 0).toByte(),
                        status,
                    )
                    if (!status.isSuccess()) {
                        if (!status.isError()) {
                            if (!status.isPanic()) {
                                throw InternalException("Unknown rust call status: ${status.code}")
                            }
                            if (status.error_buf.len <= 0) {
                                throw InternalException("Rust panic", 0)
                            }
                            val errorBuf = status.error_buf
                            val message = try {
                                val bytes = ByteArray(errorBuf.len)
                                errorBuf.asByteBuffer()!!.get(bytes)
                                String(bytes, Charsets.UTF_8)
                            } finally {
                                RustBuffer.free(errorBuf)
                            }
                            throw InternalException(message, 0)
                        }
                        RustBuffer.free(status.error_buf)
                        throw InternalException("Unexpected CALL_ERROR", 0)
                    }
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        database.freePointer()
                    }
                }
                // The returned buffer is decoded into a NextRequestResult by NextRequestConverter.
                return@withContext NextRequestConverter.lift(buffer)
            }
        }
        throw IllegalStateException(CldbDatabase::class.java.simpleName + " object has already been destroyed")
    }

    /**
     * Uses the same reference protocol with the checks reordered: a zero count throws the
     * destroyed error at once, and Long.MAX_VALUE breaks out to the overflow throw after the loop.
     */
    suspend fun registerUserModelType(tp: String): Unit = withContext(dispatcher) {
        val database = cldb
        val callCounter = database.callCounter
        // hold a reference on the native handle while the call runs
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(CldbDatabase::class.java.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                try {
                    val status = RustCallStatus()
                    CldbLibrary.INSTANCE.cldb_749d_CLDB_register_user_model_type(
                        database.pointer,
                        StringConverter.lower(tp),
                        status,
                    )
                    if (!status.isSuccess()) {
                        if (!status.isError()) {
                            if (!status.isPanic()) {
                                throw InternalException("Unknown rust call status: ${status.code}")
                            }
                            // Here the panic message is read through StringConverter.lift instead
                            // of being copied by hand.
                            if (status.error_buf.len > 0) {
                                throw InternalException(StringConverter.lift(status.error_buf), 0)
                            }
                            throw InternalException("Rust panic", 0)
                        }
                        RustBuffer.free(status.error_buf)
                        throw InternalException("Unexpected CALL_ERROR", 0)
                    }
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        database.freePointer()
                    }
                }
                return@withContext
            }
        }
        throw IllegalStateException(CldbDatabase::class.java.simpleName + " call counter would overflow")
    }

    /**
     * The native call returns a byte, and any nonzero value is reported as true.
     */
    suspend fun deleteAllData(): Boolean = withContext(dispatcher) {
        val database = cldb
        val callCounter = database.callCounter
        // hold a reference on the native handle while the call runs
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                break
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException(CldbDatabase::class.java.simpleName + " call counter would overflow")
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val deleted = try {
                    val status = RustCallStatus()
                    val result = CldbLibrary.INSTANCE.cldb_749d_CLDB_delete_all_data(database.pointer, status)
                    if (!status.isSuccess()) {
                        if (!status.isError()) {
                            if (!status.isPanic()) {
                                throw InternalException("Unknown rust call status: ${status.code}")
                            }
                            if (status.error_buf.len <= 0) {
                                throw InternalException("Rust panic", 0)
                            }
                            val errorBuf = status.error_buf
                            val message = try {
                                val bytes = ByteArray(errorBuf.len)
                                errorBuf.asByteBuffer()!!.get(bytes)
                                String(bytes, Charsets.UTF_8)
                            } finally {
                                RustBuffer.free(errorBuf)
                            }
                            throw InternalException(message, 0)
                        }
                        RustBuffer.free(status.error_buf)
                        throw InternalException("Unexpected CALL_ERROR", 0)
                    }
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        database.freePointer()
                    }
                }
                return@withContext deleted != 0.toByte()
            }
        }
        throw IllegalStateException(CldbDatabase::class.java.simpleName + " object has already been destroyed")
    }

    /**
     * Saves the commit JSON natively and parses the returned JSON into ClCommitData; a null native
     * result is logged as an error and returned as null.
     */
    suspend fun saveCommits(
        json: String,
        userId: String?,
        silentApply: Boolean,
    ): List<ClCommitData>? = withContext(dispatcher) {
        CLLogHelper.debugLog(TAG) { "saveCommits commit json:$json" }
        val database = cldb
        val callCounter = database.callCounter
        // hold a reference on the native handle while the call runs
        while (true) {
            val count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException(CldbDatabase::class.java.simpleName + " object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                break
            }
            if (callCounter.compareAndSet(count, count + 1L)) {
                val buffer = try {
                    val status = RustCallStatus()
                    val result = CldbLibrary.INSTANCE.cldb_749d_CLDB_save_commits(
                        database.pointer,
                        StringConverter.lower(json),
                        OptionalStringConverter.lower(userId),
                        (if (silentApply) 1 else 0).toByte(),
                        status,
                    )
                    if (!status.isSuccess()) {
                        if (!status.isError()) {
                            if (!status.isPanic()) {
                                throw InternalException("Unknown rust call status: ${status.code}")
                            }
                            if (status.error_buf.len > 0) {
                                throw InternalException(StringConverter.lift(status.error_buf), 0)
                            }
                            throw InternalException("Rust panic", 0)
                        }
                        RustBuffer.free(status.error_buf)
                        throw InternalException("Unexpected CALL_ERROR", 0)
                    }
                    result
                } finally {
                    if (callCounter.decrementAndGet() == 0L) {
                        database.freePointer()
                    }
                }
                // The result string is lifted only after the handle reference has been released.
                val resultJson = OptionalStringConverter.lift(buffer)
                CLLogHelper.debugLog(TAG) { "saveCommits resultJson:$resultJson" }
                if (resultJson != null) {
                    return@withContext ClCommitData.fromJson(resultJson)
                }
                CLLogHelper.errorLog(TAG, "saveCommits error: json:$json ")
                return@withContext null
            }
        }
        throw IllegalStateException(CldbDatabase::class.java.simpleName + " call counter would overflow")
    }
}
