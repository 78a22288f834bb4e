/*
 * Wraps a native Rust object behind a JNA Pointer and forwards each CldpInterface call to a
 * matching function on _UniFFILib.INSTANCE. Arguments are converted with the FfiConverter lower
 * methods and results with their lift methods. Each forwarding method first raises callCounter
 * with a compare-and-set loop, then makes the native call with a fresh RustCallStatus. In a
 * finally block it lowers the counter again, and it frees the native object through freeRustArcPtr
 * when the counter reaches zero. Every native status is checked the same way: an error status goes
 * to NullCallStatusErrorHandler, and a panic or an unknown code becomes an InternalException.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

/**
 * Holds one native object; pointer and callCounter come from FFIObject and are shared by every
 * method below, so all native calls on an instance go through the same counter.
 */
class Cldp: FFIObject, CldpInterface {
    /**
     * Adopts a pointer that already exists on the native side; no native call is made here, so no
     * status check happens.
     */
    constructor(pointer: Pointer) : super(pointer)

    /**
     * Creates a fresh native object; the run block executes before delegation, so a failed native
     * call throws before any Cldp or FFIObject instance exists.
     */
    constructor() :
            this(
    kotlin.run {
        val handler = NullCallStatusErrorHandler
        val status = RustCallStatus()
        // newPointer must not be used until status has been checked, which is why the checks come
        // before it is returned.
        val newPointer = _UniFFILib.INSTANCE.CLDP_aa23_CLDP_new(status)
        if (!status.isSuccess()) {
            // The checks run in a fixed order: an error status is lifted by the handler, a code
            // that is neither error nor panic is reported with its raw number, and a panic is
            // reported with its message when error_buf holds one (len > 0) or with a fixed text
            // otherwise.
            if (status.isError()) {
                throw handler.lift(status.error_buf)
            }
            if (!status.isPanic()) {
                throw InternalException("Unknown rust call status: ${status.code}")
            }
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            }
            throw InternalException("Rust panic")
        }
        newPointer
    }
    )

    /**
     * Releases the native object through the object_free function; the finally blocks below reach
     * it when callCounter falls to zero, and an exception thrown here from a finally replaces any
     * exception the native call itself raised.
     */
    public override fun freeRustArcPtr() {
        val handler = NullCallStatusErrorHandler
        val status = RustCallStatus()
        _UniFFILib.INSTANCE.ffi_CLDP_aa23_CLDP_object_free(pointer, status)
        // Success returns at once; the remaining checks only run on failure, in the same order as
        // in the constructor.
        if (status.isSuccess()) {
            return
        }
        if (status.isError()) {
            throw handler.lift(status.error_buf)
        }
        if (!status.isPanic()) {
            throw InternalException("Unknown rust call status: ${status.code}")
        }
        if (status.error_buf.len > 0) {
            throw InternalException(FfiConverterString.lift(status.error_buf))
        }
        throw InternalException("Rust panic")
    }



    /**
     * name is lowered through FfiConverterOptionalString, so null is accepted and forwarded as an
     * absent value instead of being rejected on the Kotlin side.
     */
    override fun activateContainer(`name`: String?) {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        // Takes a hold on the native object: reads the counter, refuses at 0 (already destroyed)
        // or at Long.MAX_VALUE (the increment would wrap), and retries if compareAndSet loses a
        // race; e.g. two threads both read 3, one moves it to 4, the other's compareAndSet(3, 4)
        // fails, so it loops, reads 4 and sets 5.
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        // The try starts only after the hold is taken, so the finally never decrements a counter
        // this call did not increment; a throw from the loop leaves callCounter unchanged.
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            // Arguments are lowered inside the try, so an exception from lowering still releases
            // the hold.
            _UniFFILib.INSTANCE.CLDP_aa23_CLDP_activate_container(pointer,FfiConverterOptionalString.lower(`name`),status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            // Gives the hold back even when the native call or the status checks threw; a count of
            // 1 on entry goes 1→2→1 and nothing is freed, and only a count that reaches 0 here,
            // with no other hold left, makes this call free the native object.
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
    }
            

    /**
     * dir is lowered as a plain String and must be non-null, while name is optional as in
     * activateContainer; the hold and the status handling are the same.
     */
    override fun addContainer(`dir`: String, `name`: String?) {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            _UniFFILib.INSTANCE.CLDP_aa23_CLDP_add_container(pointer,FfiConverterString.lower(`dir`),FfiConverterOptionalString.lower(`name`),status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
    }
            

    /**
     * The native call returns a raw Pointer; result is declared before the try so that it can be
     * lifted after the hold is released.
     */
    @Throws(InternalException::class)
    override fun currentActivatedContainer(): Container {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result: Pointer
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            // result is assigned only when the native call returns; if the status checks throw,
            // the return below is never reached, so an unchecked pointer is never lifted.
            result = _UniFFILib.INSTANCE.CLDP_aa23_CLDP_current_activated_container(pointer,status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
        // Lifting runs after the finally, outside the hold on this Cldp, and uses only result, the
        // pointer that the native call returned.
        return FfiConverterTypeContainer.lift(result)
    }

    /**
     * name is optional; the hold and the status ladder follow activateContainer, and
     * InternalException is declared for Java callers.
     */
    @Throws(InternalException::class)
    override fun dropContainer(`name`: String?) {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            _UniFFILib.INSTANCE.CLDP_aa23_CLDP_drop_container(pointer,FfiConverterOptionalString.lower(`name`),status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
    }
            

    /**
     * Has the same shape as currentActivatedContainer but takes an optional name; the returned
     * Pointer is lifted into a Container only after the status check has passed.
     */
    override fun getContainer(`name`: String?): Container {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result: Pointer
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            result = _UniFFILib.INSTANCE.CLDP_aa23_CLDP_get_container(pointer,FfiConverterOptionalString.lower(`name`),status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
        return FfiConverterTypeContainer.lift(result)
    }

    override fun hasContainer(`name`: String?): kotlin.Boolean {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        // The native side returns the boolean as a Byte; FfiConverterBoolean.lift turns it into a
        // Kotlin Boolean after the hold is released.
        val result: Byte
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            result = _UniFFILib.INSTANCE.CLDP_aa23_CLDP_has_container(pointer,FfiConverterOptionalString.lower(`name`),status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
        return FfiConverterBoolean.lift(result)
    }

    
/**
 * op is lowered by FfiConverterTypeExternalScriptOperator inside the try, so a failure while
 * lowering still gives the hold back.
 */
@Throws(InternalException::class) 
    override fun registerExternalOperator(`op`: ExternalScriptOperator) {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            _UniFFILib.INSTANCE.CLDP_aa23_CLDP_register_external_operator(pointer,FfiConverterTypeExternalScriptOperator.lower(`op`),status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
    }
            

    /**
     * The interactor is lowered with FfiConverterTypePlatformInteractor and passed alongside this
     * object's pointer; nothing is returned.
     */
    @Throws(InternalException::class)
    override fun registerPlatformInteractor(`interactor`: PlatformInteractor) {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            _UniFFILib.INSTANCE.CLDP_aa23_CLDP_register_platform_interactor(pointer,FfiConverterTypePlatformInteractor.lower(`interactor`),status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
    }
            

    /**
     * Takes no argument besides this object's pointer; the native function's status alone decides
     * whether it throws.
     */
    @Throws(InternalException::class)
    override fun removeExternalOperator() {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            _UniFFILib.INSTANCE.CLDP_aa23_CLDP_remove_external_operator(pointer,status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
    }
            

    /**
     * Mirrors removeExternalOperator for the platform interactor: only the pointer is passed, and
     * nothing is returned.
     */
    @Throws(InternalException::class)
    override fun removePlatformInteractor() {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            _UniFFILib.INSTANCE.CLDP_aa23_CLDP_remove_platform_interactor(pointer,status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
    }
            

    /**
     * Returns com.prilelin.cldp.ScriptHandler, the type CldpInterface names as ScriptHandler;
     * FfiConverterTypeScriptHandler lifts the pointer once the hold is released.
     */
    override fun scripter(): com.prilelin.cldp.ScriptHandler {
        // Keep the Rust object alive for the duration of the call
        var count: Long
        do {
            count = callCounter.get()
            if (count == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        val result: Pointer
        try {
            val handler = NullCallStatusErrorHandler
            val status = RustCallStatus()
            result = _UniFFILib.INSTANCE.CLDP_aa23_CLDP_scripter(pointer,status)
            if (!status.isSuccess()) {
                if (status.isError()) {
                    throw handler.lift(status.error_buf)
                }
                if (!status.isPanic()) {
                    throw InternalException("Unknown rust call status: ${status.code}")
                }
                if (status.error_buf.len > 0) {
                    throw InternalException(FfiConverterString.lift(status.error_buf))
                }
                throw InternalException("Rust panic")
            }
        } finally {
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
        return FfiConverterTypeScriptHandler.lift(result)
    }

    
    
    
}
