/*
 * Wraps a native object reached through a JNA Pointer and exposes its operations as the Kotlin
 * methods of ContainerInterface. Every public method follows one path: withPointer takes a
 * reference on callCounter, the arguments are lowered by FfiConverter objects, the native function
 * on _UniFFILib.INSTANCE runs inside checkedRustCall with a fresh RustCallStatus, and any return
 * value is lifted back into a Kotlin type once the reference is released. A failed status surfaces
 * as a thrown exception, never as a return value. When the counter drops to zero, freeRustArcPtr
 * frees the native object, and any call made while the counter is zero throws
 * IllegalStateException.
 */
package com.prilelin.cldp

import com.sun.jna.Pointer

/**
 * The pointer given here goes to FFIObject and is the handle every native call below receives. The
 * class keeps no state of its own beyond it and the callCounter used to decide when the native
 * object may be freed.
 */
class Container(pointer: Pointer) : FFIObject(pointer), ContainerInterface {

    // Holds a reference on the native object for the duration of the call and frees it once the count drops to zero
    private inline fun <R> withPointer(block: (Pointer) -> R): R {
        // The count is read and then updated with compareAndSet. If another thread changes the
        // counter in between, the loop retries instead of losing an increment.
        do {
            val count = callCounter.get()
            // A count of zero means the last reference was already released and the native object
            // freed, so the pointer must not be handed out again.
            if (count == 0L) {
                throw IllegalStateException("${javaClass.simpleName} object has already been destroyed")
            }
            // This is checked before incrementing, so count + 1 can never wrap around to a
            // negative value.
            if (count == Long.MAX_VALUE) {
                throw IllegalStateException("${javaClass.simpleName} call counter would overflow")
            }
        } while (!callCounter.compareAndSet(count, count + 1L))
        // The block sees this.pointer only while the extra reference is held. For example, a count
        // of 1 becomes 2 on entry, drops back to 1 in the finally, and nothing is freed.
        try {
            return block(this.pointer)
        } finally {
            // Running in finally releases the reference even when the block throws, for instance
            // with an exception from checkedRustCall. Only the caller whose decrement reaches zero
            // frees the native object.
            if (callCounter.decrementAndGet() == 0L) {
                freeRustArcPtr()
            }
        }
    }

    // Runs a native call and turns a failed call status into an exception
    private inline fun <U> checkedRustCall(callback: (RustCallStatus) -> U): U {
        val handler = NullCallStatusErrorHandler
        // A new status is made for each call, and the native function records its outcome in it
        // through the callback.
        val status = RustCallStatus()
        // The callback's result is computed before the status is inspected. It is returned only on
        // success and is discarded otherwise.
        val result = callback(status)
        if (!status.isSuccess()) {
            // An error status has its error buffer converted by NullCallStatusErrorHandler, and
            // the result is thrown.
            if (status.isError()) {
                throw handler.lift(status.error_buf)
            }
            // A code that is neither success, error nor panic is reported together with its raw
            // numeric value.
            if (!status.isPanic()) {
                throw InternalException("Unknown rust call status: " + status.code)
            }
            // A panic carries its message in the error buffer when the length is above zero. With
            // an empty buffer, the generic message below is thrown instead.
            if (status.error_buf.len > 0) {
                throw InternalException(FfiConverterString.lift(status.error_buf))
            }
            throw InternalException("Rust panic")
        }
        return result
    }

    /**
     * Each nullable argument goes through an Optional converter, so null crosses the boundary as
     * an absent value rather than as a string.
     */
    override fun addPageFromExternal(pageId: String?, payloadId: String?, value: ExternalValue?): String =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_add_page_from_external(
                    it,
                    FfiConverterOptionalString.lower(pageId), FfiConverterOptionalString.lower(payloadId),
                    FfiConverterOptionalTypeExternalValue.lower(value),
                    status
                )
            }
        }.let {
            // Lifting happens outside withPointer, so the reference count is already back down by
            // the time the returned buffer is converted.
            FfiConverterString.lift(it)
        }



    /**
     * The annotation only declares InternalException to Java callers. Methods without it, such as
     * addPageFromExternal, can still throw it, because every method goes through checkedRustCall.
     */
    @Throws(InternalException::class)
    override fun canAddLocalOnlyPage(payloadId: String): Boolean =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_can_add_local_only_page(it, FfiConverterString.lower(payloadId), status)
            }
        }.let {
            FfiConverterBoolean.lift(it)
        }



    @Throws(InternalException::class)
    override fun cleanup(): Boolean =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_cleanup(it, status)
            }
        }.let {
            FfiConverterBoolean.lift(it)
        }



    @Throws(InternalException::class)
    override fun dropPage(pageId: String) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_drop_page(it, FfiConverterString.lower(pageId), status)
            }
        }

    
    /**
     * This calls the native free with this.pointer directly instead of through withPointer. It
     * runs when the counter is already zero, and withPointer would throw at that count.
     */
    override fun freeRustArcPtr() {
        // Any exception raised here propagates out of withPointer's finally block. It therefore
        // replaces the result or the exception of the call that triggered the free.
        checkedRustCall { status ->
            _UniFFILib.INSTANCE.ffi_CLDP_aa23_Container_object_free(this.pointer, status)
        }
    }

    /**
     * The three strings are lowered in the order pageId, cellId, key, matching the native
     * parameter order. The lifted result may be null.
     */
    override fun getCellFlag(pageId: String, cellId: String, key: String): ExternalValue? =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_get_cell_flag(
                    it,
                    FfiConverterString.lower(pageId), FfiConverterString.lower(cellId), FfiConverterString.lower(key),
                    status
                )
            }
        }.let {
            // The Optional converter maps an absent native value to null instead of throwing.
            FfiConverterOptionalTypeExternalValue.lift(it)
        }



    @Throws(InternalException::class)
    override fun getCellPosition(pageId: String, cellId: String): PagePosition? =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_get_cell_position(
                    it,
                    FfiConverterString.lower(pageId), FfiConverterString.lower(cellId),
                    status
                )
            }
        }.let {
            FfiConverterOptionalTypePagePosition.lift(it)
        }



    @Throws(InternalException::class)
    override fun getCellReuseIdentifier(pageId: String, cellId: String): String? =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_get_cell_reuse_identifier(
                    it,
                    FfiConverterString.lower(pageId), FfiConverterString.lower(cellId),
                    status
                )
            }
        }.let {
            FfiConverterOptionalString.lift(it)
        }



    override fun getCellType(pageId: String, cellId: String): String? =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_get_cell_type(
                    it,
                    FfiConverterString.lower(pageId), FfiConverterString.lower(cellId),
                    status
                )
            }
        }.let {
            FfiConverterOptionalString.lift(it)
        }



    /**
     * No Optional converter is used, so a successful call always yields a Double.
     */
    @Throws(InternalException::class)
    override fun getCellUpdatedAt(pageId: String, cellId: String): Double =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_get_cell_updated_at(it, FfiConverterString.lower(pageId), FfiConverterString.lower(cellId), status)
            }
        }.let {
            FfiConverterDouble.lift(it)
        }



    override fun getDefinitionVersion(): String? =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_get_definition_version(
                    it, status)
            }
        }.let {
            FfiConverterOptionalString.lift(it)
        }



    @Throws(InternalException::class)
    override fun getPagePayloadId(pageId: String): String? =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_get_page_payload_id(
                    it,
                    FfiConverterString.lower(pageId),
                    status
                )
            }
        }.let {
            FfiConverterOptionalString.lift(it)
        }



    @Throws(InternalException::class)
    override fun getPageUrl(pageId: String): String? =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_get_page_url(
                    it,
                    FfiConverterString.lower(pageId),
                    status
                )
            }
        }.let {
            FfiConverterOptionalString.lift(it)
        }



    @Throws(InternalException::class)
    override fun getUser(): User? =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_get_user(
                    it, status)
            }
        }.let {
            FfiConverterOptionalTypeUser.lift(it)
        }



    /**
     * This method returns nothing to lift. The only observable outcome besides the native side
     * effect is an exception from a failed status.
     */
    override fun handleExternalResponse(response: ExternalValue, requestId: String?) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_handle_external_response(it, FfiConverterTypeExternalValue.lower(response), FfiConverterOptionalString.lower(requestId), status)
            }
        }



    /**
     * The byte list is lowered as a sequence through FfiConverterSequenceUByte. Of the four
     * arguments, only value may be null.
     */
    @Throws(InternalException::class)
    override fun handleMqttMessage(topic: String, data: List<UByte>, script: ExternalValue, value: ExternalValue?) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_handle_mqtt_message(it, FfiConverterString.lower(topic), FfiConverterSequenceUByte.lower(data), FfiConverterTypeExternalValue.lower(script), FfiConverterOptionalTypeExternalValue.lower(value), status)
            }
        }



    @Throws(InternalException::class)
    override fun handleRemoteNotificationMessage(userInfo: ExternalValue) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_handle_remote_notification_message(it, FfiConverterTypeExternalValue.lower(userInfo), status)
            }
        }



    @Throws(InternalException::class)
    override fun isPageDead(pageId: String): Boolean =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_is_page_dead(it, FfiConverterString.lower(pageId), status)
            }
        }.let {
            FfiConverterBoolean.lift(it)
        }



    @Throws(InternalException::class)
    override fun isPageLoaded(pageId: String): Boolean =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_is_page_loaded(it, FfiConverterString.lower(pageId), status)
            }
        }.let {
            FfiConverterBoolean.lift(it)
        }



    @Throws(InternalException::class)
    override fun pauseOperations() =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_pause_operations(it, status)
            }
        }



    /**
     * Of the eight arguments, only script is non-nullable. Every other argument is lowered with an
     * Optional converter, so any of them can be passed as null.
     */
    override fun performCellActionItemScript(pageId: String?, cellId: String?, script: ExternalValue, params: ExternalValue?, actionKey: String?, itemKey: String?, input: ExternalValue?, context: ExternalValue?) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_perform_cell_action_item_script(it, FfiConverterOptionalString.lower(pageId), FfiConverterOptionalString.lower(cellId), FfiConverterTypeExternalValue.lower(script), FfiConverterOptionalTypeExternalValue.lower(params), FfiConverterOptionalString.lower(actionKey), FfiConverterOptionalString.lower(itemKey), FfiConverterOptionalTypeExternalValue.lower(input), FfiConverterOptionalTypeExternalValue.lower(context), status)
            }
        }



    /**
     * The ScriptResult is optional, so a null return is a normal successful outcome, while
     * failures arrive as exceptions.
     */
    override fun performCellKeyedAction(pageId: String, cellId: String, key: String, value: ExternalValue?, tag: String?): ScriptResult? =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_perform_cell_keyed_action(
                    it,
                    FfiConverterString.lower(pageId),
                    FfiConverterString.lower(cellId), FfiConverterString.lower(key), FfiConverterOptionalTypeExternalValue.lower(value),
                    FfiConverterOptionalString.lower(tag),
                    status
                )
            }
        }.let {
            // The lift runs after the reference on the native object has been released.
            FfiConverterOptionalTypeScriptResult.lift(it)
        }



    @Throws(InternalException::class)
    override fun performScreenshot(pageId: String) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_perform_screenshot(it, FfiConverterString.lower(pageId), status)
            }
        }



    /**
     * The observer is converted by FfiConverterTypeDispatcherOperationObserver before the call.
     * Like the other Unit methods, nothing is lifted afterward.
     */
    @Throws(InternalException::class)
    override fun registerOperationObserver(observer: DispatcherOperationObserver) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_register_operation_observer(it, FfiConverterTypeDispatcherOperationObserver.lower(observer), status)
            }
        }



    override fun registerPageObserver(observer: PageObserver) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_register_page_observer(it, FfiConverterTypePageObserver.lower(observer), status)
            }
        }



    /**
     * Among the reload variants, only the appear and foreground forms take force, and only the
     * foreground form returns a Boolean.
     */
    override fun reloadPageForAppear(pageId: String, force: Boolean) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_reload_page_for_appear(it, FfiConverterString.lower(pageId), FfiConverterBoolean.lower(force), status)
            }
        }



    override fun reloadPageForBackground(pageId: String) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_reload_page_for_background(it, FfiConverterString.lower(pageId), status)
            }
        }



    override fun reloadPageForDisappear(pageId: String) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_reload_page_for_disappear(it, FfiConverterString.lower(pageId), status)
            }
        }



    /**
     * The Boolean comes back in its native form and is converted by FfiConverterBoolean once
     * withPointer returns.
     */
    override fun reloadPageForForeground(pageId: String, force: Boolean): Boolean =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_reload_page_for_foreground(it, FfiConverterString.lower(pageId), FfiConverterBoolean.lower(force), status)
            }
        }.let {
            FfiConverterBoolean.lift(it)
        }



    override fun reloadPageFromCache(pageId: String) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_reload_page_from_cache(it, FfiConverterString.lower(pageId), status)
            }
        }



    @Throws(InternalException::class)
    override fun reloadPageFromNetwork(pageId: String) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_reload_page_from_network(it, FfiConverterString.lower(pageId), status)
            }
        }



    @Throws(InternalException::class)
    override fun resumeOperations() =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_resume_operations(it, status)
            }
        }



    @Throws(InternalException::class)
    override fun setForcePartialRefresh(enabled: Boolean) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_set_force_partial_refresh(it, FfiConverterBoolean.lower(enabled), status)
            }
        }



    /**
     * State is lifted without an Optional converter, so a successful call always yields a value.
     */
    override fun state(): State =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_state(
                    it, status)
            }
        }.let {
            FfiConverterTypeState.lift(it)
        }



    /**
     * Store follows the same pattern as state: the lift is not optional and happens after the
     * reference is released.
     */
    override fun store(): Store =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_store(
                    it, status)
            }
        }.let {
            FfiConverterTypeStore.lift(it)
        }



    /**
     * The two Booleans are lowered separately in the order reload, force. Swapping them at a call
     * site still compiles, so argument order matters.
     */
    override fun updateWithUrl(url: String, reload: Boolean, force: Boolean) =
        withPointer {
            checkedRustCall { status ->
                _UniFFILib.INSTANCE.CLDP_aa23_Container_update_with_url(it, FfiConverterString.lower(url), FfiConverterBoolean.lower(reload), FfiConverterBoolean.lower(force), status)
            }
        }
}
