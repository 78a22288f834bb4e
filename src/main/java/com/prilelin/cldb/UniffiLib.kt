/*
 * Binds the native cldb library to the external functions declared in UniffiLib through JNA direct
 * mapping. The library name is resolved when UniffiLib is first used, either from a system
 * property override or the default "cldb". Every external function takes a RustCallStatus as its
 * last argument, which the native side fills with error details for the caller to check.
 * Serialized arguments and results are passed as RustBuffer.ByValue, and object handles as Long.
 */
package com.prilelin.cldb

import com.sun.jna.Native

/**
 * Setting uniffi.component.cldb.libraryOverride replaces the name handed to JNA, so a differently
 * named build of the library can be loaded.
 */
@Synchronized
private fun findLibraryName(componentName: String): String {
    val libOverride = System.getProperty("uniffi.component.$componentName.libraryOverride")
    if (libOverride != null) {
        return libOverride
    }
    return "cldb"
}

internal object UniffiLib {
    // The Cleaner for the whole library
    internal val CLEANER: UniffiCleaner by lazy(UniffiCleanerProvider)

    init {
        val componentName = "cldb"
        // Registration runs in the object initializer, so no external function can be called
        // before the library is bound, and a load failure surfaces on the first access to
        // UniffiLib.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = componentName))
    }

    external fun uniffi_cldb_fn_clone_cldb(`handle`: Long, uniffi_out_err: RustCallStatus, 
    ): Long
    external fun uniffi_cldb_fn_free_cldb(`handle`: Long, uniffi_out_err: RustCallStatus, 
    ): Unit
    external fun uniffi_cldb_fn_constructor_cldb_new(db_path: RustBuffer.ByValue, uniffi_out_err: RustCallStatus, 
    ): Long
    external fun uniffi_cldb_fn_method_cldb_all_raw_entities(`ptr`: Long, uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_cldb_fn_method_cldb_apply_unapplied(`ptr`: Long, request: RustBuffer.ByValue, limit: Int, backup_limit: Int, uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_cldb_fn_method_cldb_delete_all_data(`ptr`: Long, uniffi_out_err: RustCallStatus, 
    ): Byte
    external fun uniffi_cldb_fn_method_cldb_mark_applied(`ptr`: Long, commit_ids: RustBuffer.ByValue, uniffi_out_err: RustCallStatus, 
    ): Byte
    external fun uniffi_cldb_fn_method_cldb_next_request(`ptr`: Long, after_seq: RustBuffer.ByValue, until_seq: RustBuffer.ByValue, include_applied: Byte, include_drafts: Byte, stop_after_matching_entity: Byte, uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_cldb_fn_method_cldb_register_user_model_type(`ptr`: Long, type_fqn: RustBuffer.ByValue, uniffi_out_err: RustCallStatus, 
    ): Unit
    external fun uniffi_cldb_fn_method_cldb_save_commits(`ptr`: Long, commits: RustBuffer.ByValue, meta_files: RustBuffer.ByValue, collect_applied_log: Byte, uniffi_out_err: RustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * RustBuffer.alloc and RustBuffer.free call these two and check the status themselves
     * afterwards.
     */
    external fun ffi_cldb_rustbuffer_alloc(size: Long, uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    external fun ffi_cldb_rustbuffer_free(buf: RustBuffer.ByValue, uniffi_out_err: RustCallStatus
    ): Unit

}
