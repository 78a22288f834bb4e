/*
 * Binds libcldp's exported C functions to Kotlin through JNA and loads the library the first time
 * INSTANCE is read. findLibraryName picks the name and loadIndirect loads the library as a
 * _UniFFILib. The lazy INSTANCE then registers each callback interface's converter with that
 * library before handing it out. The interface's functions are object methods taking a Pointer
 * receiver, constructors, object_free functions, RustBuffer alloc and free, and init_callback
 * hooks. Each takes a trailing RustCallStatus that rustCallWithError creates and inspects after
 * the call.
 */
package com.prilelin.cldp

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * The library name: the uniffi.component.<name>.libraryOverride property when set, else "cldp"
 * (libcldp.so, looked up through jna.library.path).
 */
internal fun findLibraryName(componentName: String): String {
    // The property key embeds componentName exactly as passed, so for the load below it is
    // uniffi.component.CLDP.libraryOverride, capitals included.
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    // A set value is returned unchanged; JNA accepts either a bare library name or a full file
    // path here.
    if (libOverride != null) {
        return libOverride
    }
    // Without an override the name is componentName lowercased: CLDP becomes cldp, and JNA turns
    // that into the platform's library file name.
    return componentName.lowercase()
}

/**
 * The reified type parameter lets Lib reach Native.load as a runtime Class. Native.load returns a
 * proxy implementing Lib whose methods call the native symbols of the same names.
 */
private inline fun <reified Lib : Library> loadIndirect(componentName: String): Lib {
    return Native.load(findLibraryName(componentName), Lib::class.java)
}

/**
 * The functions of libcldp, the cloud-page script engine, bound through JNA. Loading it hands the
 * native side the callback of every callback interface.
 */
internal interface _UniFFILib : Library {
    companion object {
        /**
         * With the default mode, lazy runs this block once, and other threads reading INSTANCE
         * meanwhile wait for it, so the library is loaded and registered a single time. If loading
         * throws, the exception reaches the caller and the next read tries again.
         */
        internal val INSTANCE: _UniFFILib by lazy {
            loadIndirect<_UniFFILib>(componentName = "CLDP")
                .also { lib: _UniFFILib ->
                    FfiConverterTypeDispatcherOperationObserver.register(lib)
                    FfiConverterTypeExternalScriptOperator.register(lib)
                    FfiConverterTypeExternalStore.register(lib)
                    FfiConverterTypePageObserver.register(lib)
                    FfiConverterTypePlatformInteractor.register(lib)
                    FfiConverterTypeStateObserver.register(lib)
                }
        }
    }

    /**
     * Object methods take the native object as ptr first. JNA binds each method by its exact name,
     * so a name that matches no exported symbol fails with UnsatisfiedLinkError when it is called.
     */
    fun CLDP_aa23_CLDP_activate_container(ptr: Pointer, `name`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_CLDP_add_container(ptr: Pointer, `dir`: RustBuffer.ByValue, `name`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    /**
     * A Pointer result refers to a native object, here a Container; the Container functions below
     * take such a Pointer as their ptr.
     */
    fun CLDP_aa23_CLDP_current_activated_container(ptr: Pointer, _uniffi_out_err: RustCallStatus): Pointer
    fun CLDP_aa23_CLDP_drop_container(ptr: Pointer, `name`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_CLDP_get_container(ptr: Pointer, `name`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Pointer
    /**
     * Booleans cross as a Byte: here as the result, and in later functions as flags such as force,
     * reload, enabled and passChanged.
     */
    fun CLDP_aa23_CLDP_has_container(ptr: Pointer, `name`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Byte
    /**
     * Constructors such as this one take no ptr, only the status, and return the Pointer of the
     * object they create.
     */
    fun CLDP_aa23_CLDP_new(_uniffi_out_err: RustCallStatus): Pointer
    /**
     * Callback objects are passed as a Long, the same type as Handle; the native side later calls
     * the registered ForeignCallback with that value.
     */
    fun CLDP_aa23_CLDP_register_external_operator(ptr: Pointer, `op`: Long, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_CLDP_register_platform_interactor(ptr: Pointer, `interactor`: Long, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_CLDP_remove_external_operator(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_CLDP_remove_platform_interactor(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_CLDP_scripter(ptr: Pointer, _uniffi_out_err: RustCallStatus): Pointer
    /**
     * RustBuffer.ByValue arguments and results carry serialized values, passed as a struct by
     * value rather than through a pointer.
     */
    fun CLDP_aa23_Container_add_page_from_external(ptr: Pointer, `pageId`: RustBuffer.ByValue, `payloadId`: RustBuffer.ByValue, `value`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_Container_can_add_local_only_page(ptr: Pointer, `payloadId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Byte
    fun CLDP_aa23_Container_cleanup(ptr: Pointer, _uniffi_out_err: RustCallStatus): Byte
    fun CLDP_aa23_Container_drop_page(ptr: Pointer, `pageId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_get_cell_flag(ptr: Pointer, `pageId`: RustBuffer.ByValue, `cellId`: RustBuffer.ByValue, `key`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_Container_get_cell_position(ptr: Pointer, `pageId`: RustBuffer.ByValue, `cellId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_Container_get_cell_reuse_identifier(ptr: Pointer, `pageId`: RustBuffer.ByValue, `cellId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_Container_get_cell_type(ptr: Pointer, `pageId`: RustBuffer.ByValue, `cellId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    /**
     * A primitive result such as this Double comes back directly, with no RustBuffer involved.
     */
    fun CLDP_aa23_Container_get_cell_updated_at(ptr: Pointer, `pageId`: RustBuffer.ByValue, `cellId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Double
    fun CLDP_aa23_Container_get_definition_version(ptr: Pointer, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_Container_get_page_payload_id(ptr: Pointer, `pageId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_Container_get_page_url(ptr: Pointer, `pageId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_Container_get_user(ptr: Pointer, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_Container_handle_external_response(ptr: Pointer, `response`: RustBuffer.ByValue, `requestId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_handle_mqtt_message(ptr: Pointer, `topic`: RustBuffer.ByValue, `data`: RustBuffer.ByValue, `script`: RustBuffer.ByValue, `value`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_handle_remote_notification_message(ptr: Pointer, `userInfo`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_is_page_dead(ptr: Pointer, `pageId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Byte
    fun CLDP_aa23_Container_is_page_loaded(ptr: Pointer, `pageId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Byte
    fun CLDP_aa23_Container_pause_operations(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_perform_cell_action_item_script(ptr: Pointer, `pageId`: RustBuffer.ByValue, `cellId`: RustBuffer.ByValue, `script`: RustBuffer.ByValue, `params`: RustBuffer.ByValue, `actionKey`: RustBuffer.ByValue, `itemKey`: RustBuffer.ByValue, `input`: RustBuffer.ByValue, `context`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_perform_cell_keyed_action(ptr: Pointer, `pageId`: RustBuffer.ByValue, `cellId`: RustBuffer.ByValue, `key`: RustBuffer.ByValue, `value`: RustBuffer.ByValue, `tag`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_Container_perform_screenshot(ptr: Pointer, `pageId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_register_operation_observer(ptr: Pointer, `observer`: Long, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_register_page_observer(ptr: Pointer, `observer`: Long, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_reload_page_for_appear(ptr: Pointer, `pageId`: RustBuffer.ByValue, `force`: Byte, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_reload_page_for_background(ptr: Pointer, `pageId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_reload_page_for_disappear(ptr: Pointer, `pageId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_reload_page_for_foreground(ptr: Pointer, `pageId`: RustBuffer.ByValue, `force`: Byte, _uniffi_out_err: RustCallStatus): Byte
    fun CLDP_aa23_Container_reload_page_from_cache(ptr: Pointer, `pageId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_reload_page_from_network(ptr: Pointer, `pageId`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_resume_operations(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_set_force_partial_refresh(ptr: Pointer, `enabled`: Byte, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Container_state(ptr: Pointer, _uniffi_out_err: RustCallStatus): Pointer
    fun CLDP_aa23_Container_store(ptr: Pointer, _uniffi_out_err: RustCallStatus): Pointer
    fun CLDP_aa23_Container_update_with_url(ptr: Pointer, `url`: RustBuffer.ByValue, `reload`: Byte, `force`: Byte, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_ExternalScriptSet_new(_uniffi_out_err: RustCallStatus): Pointer
    fun CLDP_aa23_ExternalScriptSet_update(ptr: Pointer, `mappings`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_MudLambda_new(_uniffi_out_err: RustCallStatus): Pointer
    /**
     * index is a 32-bit Int. The lambda function below returns a Pointer, the type
     * ScriptHandler_apply_lambda takes as its lambda argument.
     */
    fun CLDP_aa23_ScriptEvaluator_arg_external(ptr: Pointer, `index`: Int, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_ScriptEvaluator_context_external(ptr: Pointer, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_ScriptEvaluator_lambda(ptr: Pointer, `index`: Int, _uniffi_out_err: RustCallStatus): Pointer
    fun CLDP_aa23_ScriptEvaluator_org_external(ptr: Pointer, `index`: Int, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_ScriptHandler_apply_lambda(ptr: Pointer, `lambda`: Pointer, `arguments`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_ScriptHandler_evaluate_script(ptr: Pointer, `script`: RustBuffer.ByValue, `arguments`: RustBuffer.ByValue, `context`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    /**
     * scriptSet is a native object Pointer, the type ExternalScriptSet_new returns.
     */
    fun CLDP_aa23_ScriptHandler_evaluate_script_set(ptr: Pointer, `scriptSet`: Pointer, `name`: RustBuffer.ByValue, `arguments`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_StateKeyValue_get_all_key_value_for_external(ptr: Pointer, `tid`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_StateKeyValue_get_value_for_external(ptr: Pointer, `tid`: RustBuffer.ByValue, `key`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_StateKeyValue_insert_value_from_external(ptr: Pointer, `tid`: RustBuffer.ByValue, `key`: RustBuffer.ByValue, `value`: RustBuffer.ByValue, `passChanged`: Byte, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_StateKeyValue_register(ptr: Pointer, `observer`: Long, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_StateKeyValue_remove(ptr: Pointer, `tid`: RustBuffer.ByValue, `key`: RustBuffer.ByValue, `passChanged`: Byte, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_State_cell_key_value(ptr: Pointer, _uniffi_out_err: RustCallStatus): Pointer
    fun CLDP_aa23_State_page_ctrl(ptr: Pointer, _uniffi_out_err: RustCallStatus): Pointer
    fun CLDP_aa23_State_page_positions(ptr: Pointer, _uniffi_out_err: RustCallStatus): Pointer
    fun CLDP_aa23_State_page_scope(ptr: Pointer, _uniffi_out_err: RustCallStatus): Pointer
    fun CLDP_aa23_Store_clear(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Store_get_value_for_external(ptr: Pointer, `key`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun CLDP_aa23_Store_insert_value_from_external(ptr: Pointer, `key`: RustBuffer.ByValue, `value`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    /**
     * Store_new is a constructor: it takes its path as a RustBuffer and no ptr.
     */
    fun CLDP_aa23_Store_new(`path`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Pointer
    fun CLDP_aa23_Store_register_external_store(ptr: Pointer, `store`: Long, _uniffi_out_err: RustCallStatus): Unit
    fun CLDP_aa23_Store_remove(ptr: Pointer, `key`: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    /**
     * The object_free functions take only an object's Pointer and the status. There is one for
     * each of the nine object types whose functions appear above.
     */
    fun ffi_CLDP_aa23_CLDP_object_free(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_Container_object_free(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_ExternalScriptSet_object_free(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_MudLambda_object_free(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_ScriptEvaluator_object_free(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_ScriptHandler_object_free(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_StateKeyValue_object_free(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_State_object_free(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_Store_object_free(ptr: Pointer, _uniffi_out_err: RustCallStatus): Unit
    /**
     * The size is an Int, so a single allocation is limited to the 32-bit signed range.
     */
    fun ffi_CLDP_aa23_rustbuffer_alloc(size: Int, _uniffi_out_err: RustCallStatus): RustBuffer.ByValue
    fun ffi_CLDP_aa23_rustbuffer_free(buf: RustBuffer.ByValue, _uniffi_out_err: RustCallStatus): Unit
    /**
     * The six init_callback functions each take a ForeignCallback, the interface the
     * ForeignCallbackType classes implement, so native code has a Kotlin entry point for that
     * callback interface.
     */
    fun ffi_CLDP_aa23_DispatcherOperationObserver_init_callback(`callbackStub`: ForeignCallback, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_ExternalScriptOperator_init_callback(`callbackStub`: ForeignCallback, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_ExternalStore_init_callback(`callbackStub`: ForeignCallback, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_PageObserver_init_callback(`callbackStub`: ForeignCallback, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_PlatformInteractor_init_callback(`callbackStub`: ForeignCallback, _uniffi_out_err: RustCallStatus): Unit
    fun ffi_CLDP_aa23_StateObserver_init_callback(`callbackStub`: ForeignCallback, _uniffi_out_err: RustCallStatus): Unit
}
