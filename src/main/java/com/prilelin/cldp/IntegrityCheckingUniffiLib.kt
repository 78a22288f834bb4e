/*
 * Binds a set of zero-argument native functions that return Int from the library found for
 * component CLDP, then runs two startup checks over them. The first access to this object triggers
 * init. JNA registers every external function against the library's export of the same name. The
 * object then passes itself to uniffiCheckContractApiVersion and then to uniffiCheckApiChecksums.
 */
package com.prilelin.cldp

import com.sun.jna.Native

internal object IntegrityCheckingUniffiLib {
    /**
     * This runs once, when the JVM initialises the object. If any step throws, initialisation
     * fails and later accesses to the object fail as well, so a mismatched library is caught at
     * first touch.
     */
    init {
        // Registration must come before the checks, because an external function that has not been
        // registered throws UnsatisfiedLinkError when it is called.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "CLDP"))
        // Both checks receive this object itself, which gives them access to
        // ffi_cldp_uniffi_contract_version and the uniffi_cldp_checksum_ functions that were just
        // bound.
        uniffiCheckContractApiVersion(this)
        uniffiCheckApiChecksums(this)
    }
    /**
     * Each Kotlin name below is the symbol looked up in the native library, matched character for
     * character, so renaming or respelling an entry breaks its binding. This is the only entry in
     * the func segment.
     */
    external fun uniffi_cldp_checksum_func_cldp_enable_logger(
    ): Int
    /**
     * The method entries are grouped by the object segment of the name (cldp, container, and so
     * on), alphabetically, with entries inside each group also alphabetical. Keeping that order
     * makes a missing or duplicate symbol easy to spot.
     */
    external fun uniffi_cldp_checksum_method_cldp_activate_container(
    ): Int
    external fun uniffi_cldp_checksum_method_cldp_current_activated_container(
    ): Int
    external fun uniffi_cldp_checksum_method_cldp_drop_container(
    ): Int
    external fun uniffi_cldp_checksum_method_cldp_get_container(
    ): Int
    external fun uniffi_cldp_checksum_method_cldp_get_or_create_container(
    ): Int
    external fun uniffi_cldp_checksum_method_cldp_register_external_operator(
    ): Int
    external fun uniffi_cldp_checksum_method_cldp_register_platform_interactor(
    ): Int
    external fun uniffi_cldp_checksum_method_cldp_remove_external_operator(
    ): Int
    external fun uniffi_cldp_checksum_method_cldp_remove_platform_interactor(
    ): Int
    external fun uniffi_cldp_checksum_method_cldp_scripter(
    ): Int
    /**
     * The container group is the second largest, with 35 entries ending at update_with_url.
     */
    external fun uniffi_cldp_checksum_method_container_add_page_from_external(
    ): Int
    external fun uniffi_cldp_checksum_method_container_can_add_local_only_page(
    ): Int
    external fun uniffi_cldp_checksum_method_container_cleanup(
    ): Int
    external fun uniffi_cldp_checksum_method_container_drop_page(
    ): Int
    external fun uniffi_cldp_checksum_method_container_get_cell_flag(
    ): Int
    external fun uniffi_cldp_checksum_method_container_get_cell_position(
    ): Int
    external fun uniffi_cldp_checksum_method_container_get_cell_reuse_identifier(
    ): Int
    external fun uniffi_cldp_checksum_method_container_get_cell_type(
    ): Int
    external fun uniffi_cldp_checksum_method_container_get_cell_updated_at(
    ): Int
    external fun uniffi_cldp_checksum_method_container_get_definition_version(
    ): Int
    external fun uniffi_cldp_checksum_method_container_get_page_payload_id(
    ): Int
    external fun uniffi_cldp_checksum_method_container_get_page_url(
    ): Int
    external fun uniffi_cldp_checksum_method_container_get_user(
    ): Int
    /**
     * These three handle_ entries cover external responses, MQTT messages and remote notification
     * messages.
     */
    external fun uniffi_cldp_checksum_method_container_handle_external_response(
    ): Int
    external fun uniffi_cldp_checksum_method_container_handle_mqtt_message(
    ): Int
    external fun uniffi_cldp_checksum_method_container_handle_remote_notification_message(
    ): Int
    external fun uniffi_cldp_checksum_method_container_is_page_dead(
    ): Int
    external fun uniffi_cldp_checksum_method_container_is_page_loaded(
    ): Int
    external fun uniffi_cldp_checksum_method_container_pause_operations(
    ): Int
    external fun uniffi_cldp_checksum_method_container_perform_cell_action_item_script(
    ): Int
    external fun uniffi_cldp_checksum_method_container_perform_cell_keyed_action(
    ): Int
    external fun uniffi_cldp_checksum_method_container_perform_screenshot(
    ): Int
    external fun uniffi_cldp_checksum_method_container_register_operation_observer(
    ): Int
    external fun uniffi_cldp_checksum_method_container_register_page_observer(
    ): Int
    /**
     * The six reload_page_ variants sort by suffix, from appear through to from_network.
     */
    external fun uniffi_cldp_checksum_method_container_reload_page_for_appear(
    ): Int
    external fun uniffi_cldp_checksum_method_container_reload_page_for_background(
    ): Int
    external fun uniffi_cldp_checksum_method_container_reload_page_for_disappear(
    ): Int
    external fun uniffi_cldp_checksum_method_container_reload_page_for_foreground(
    ): Int
    external fun uniffi_cldp_checksum_method_container_reload_page_from_cache(
    ): Int
    external fun uniffi_cldp_checksum_method_container_reload_page_from_network(
    ): Int
    external fun uniffi_cldp_checksum_method_container_resume_operations(
    ): Int
    external fun uniffi_cldp_checksum_method_container_set_force_partial_refresh(
    ): Int
    external fun uniffi_cldp_checksum_method_container_state(
    ): Int
    external fun uniffi_cldp_checksum_method_container_store(
    ): Int
    external fun uniffi_cldp_checksum_method_container_update_with_url(
    ): Int
    /**
     * Only these two entries carry the dispatcheroperationobserver segment, and the spelling poped
     * is part of the symbol name.
     */
    external fun uniffi_cldp_checksum_method_dispatcheroperationobserver_poped(
    ): Int
    external fun uniffi_cldp_checksum_method_dispatcheroperationobserver_pushed(
    ): Int
    /**
     * The externalscriptoperator, externalscriptset and externalstore segments each follow here,
     * in that alphabetical order.
     */
    external fun uniffi_cldp_checksum_method_externalscriptoperator_evaluate(
    ): Int
    external fun uniffi_cldp_checksum_method_externalscriptset_update(
    ): Int
    external fun uniffi_cldp_checksum_method_externalstore_clear(
    ): Int
    external fun uniffi_cldp_checksum_method_externalstore_get_external_value(
    ): Int
    external fun uniffi_cldp_checksum_method_externalstore_remove(
    ): Int
    /**
     * These are the three pageobserver entries: begin loading, end loading and updated.
     */
    external fun uniffi_cldp_checksum_method_pageobserver_page_begin_loading_from_network(
    ): Int
    external fun uniffi_cldp_checksum_method_pageobserver_page_end_loading_from_network(
    ): Int
    external fun uniffi_cldp_checksum_method_pageobserver_page_updated(
    ): Int
    /**
     * The platforminteractor group is the largest, with 69 entries from add_event to
     * view_update_fixture.
     */
    external fun uniffi_cldp_checksum_method_platforminteractor_add_event(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_can_segue_tab(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_can_share_to(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_cell_append_input(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_cell_become_focus(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_change_theme(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_dismiss_status_notification(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_dismiss_status_notification_view(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_finish_transaction(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_application_preferred_language(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_contact_info(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_current_page_id(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_date_formatted_string(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_decoded_url_string(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_encoded_url_string(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_location(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_location_distance(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_memory_store_value(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_parent_page_id(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_pasteboard_string(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_presenting_page_id(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_reachability_status(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_response(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_share_sheet_style(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_tab_page_id(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_get_time_ago_string(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_has_unfinished_transaction(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_invoke_page_delegate(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_is_app_scheme_installed(
    ): Int
    /**
     * Six consecutive mqtt_ entries: connect, disconnect, reconnect, send, subscribe and
     * unsubscribe.
     */
    external fun uniffi_cldp_checksum_method_platforminteractor_mqtt_connect(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_mqtt_disconnect(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_mqtt_reconnect(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_mqtt_send(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_mqtt_subscribe(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_mqtt_unsubscribe(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_notify_store_changed(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_open_web(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_optimize_current_thread_priority_if_possible(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_post_item(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_print_debug_string(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_purchase_iap_product(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_register_remote_notification(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_remove_preservable_request(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_retry_failed_preservable_request(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_save_share(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_scroll_to_body_cell_in_page(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_segue_local_page(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_segue_page(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_segue_router(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_segue_tab(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_send_receipt(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_set_memory_store_value(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_set_pasteboard_string(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_share_to(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_show_alert_from_page(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_show_selection_sheet(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_show_share_sheet(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_show_status_notification(
    ): Int
    /**
     * The spelling seesion is part of the exported name and must stay as written for the lookup to
     * succeed.
     */
    external fun uniffi_cldp_checksum_method_platforminteractor_sign_out_current_seesion(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_track_error(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_track_urls(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_unwind_page(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_update_session_with_current_user(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_verify_auth(
    ): Int
    /**
     * The view_ entries close the platforminteractor group alphabetically.
     */
    external fun uniffi_cldp_checksum_method_platforminteractor_view_play_feedback(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_view_play_feedback_style(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_view_play_sound(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_view_resign_focus(
    ): Int
    external fun uniffi_cldp_checksum_method_platforminteractor_view_update_fixture(
    ): Int
    /**
     * The four scriptevaluator entries use the suffixes arg_external, context_external, lambda and
     * org_external.
     */
    external fun uniffi_cldp_checksum_method_scriptevaluator_arg_external(
    ): Int
    external fun uniffi_cldp_checksum_method_scriptevaluator_context_external(
    ): Int
    external fun uniffi_cldp_checksum_method_scriptevaluator_lambda(
    ): Int
    external fun uniffi_cldp_checksum_method_scriptevaluator_org_external(
    ): Int
    /**
     * The three scripthandler entries follow directly after scriptevaluator.
     */
    external fun uniffi_cldp_checksum_method_scripthandler_apply_lambda(
    ): Int
    external fun uniffi_cldp_checksum_method_scripthandler_evaluate_script(
    ): Int
    external fun uniffi_cldp_checksum_method_scripthandler_evaluate_script_set(
    ): Int
    /**
     * The state group has four entries, kept apart from statekeyvalue and stateobserver because
     * the next name segment differs.
     */
    external fun uniffi_cldp_checksum_method_state_cell_key_value(
    ): Int
    external fun uniffi_cldp_checksum_method_state_page_ctrl(
    ): Int
    external fun uniffi_cldp_checksum_method_state_page_positions(
    ): Int
    external fun uniffi_cldp_checksum_method_state_page_scope(
    ): Int
    /**
     * The five statekeyvalue entries cover get-all, get, insert, register and remove.
     */
    external fun uniffi_cldp_checksum_method_statekeyvalue_get_all_key_value_for_external(
    ): Int
    external fun uniffi_cldp_checksum_method_statekeyvalue_get_value_for_external(
    ): Int
    external fun uniffi_cldp_checksum_method_statekeyvalue_insert_value_from_external(
    ): Int
    external fun uniffi_cldp_checksum_method_statekeyvalue_register(
    ): Int
    external fun uniffi_cldp_checksum_method_statekeyvalue_remove(
    ): Int
    /**
     * The four stateobserver entries follow, from pass_changed_value to value_changed.
     */
    external fun uniffi_cldp_checksum_method_stateobserver_pass_changed_value(
    ): Int
    external fun uniffi_cldp_checksum_method_stateobserver_target_changed(
    ): Int
    external fun uniffi_cldp_checksum_method_stateobserver_target_cleared(
    ): Int
    external fun uniffi_cldp_checksum_method_stateobserver_value_changed(
    ): Int
    /**
     * The store group is the last method group, with five entries ending at remove.
     */
    external fun uniffi_cldp_checksum_method_store_clear(
    ): Int
    external fun uniffi_cldp_checksum_method_store_get_value_for_external(
    ): Int
    external fun uniffi_cldp_checksum_method_store_insert_value_from_external(
    ): Int
    external fun uniffi_cldp_checksum_method_store_register_external_store(
    ): Int
    external fun uniffi_cldp_checksum_method_store_remove(
    ): Int
    /**
     * These four use the constructor segment instead of method and follow the method groups, again
     * alphabetically.
     */
    external fun uniffi_cldp_checksum_constructor_cldp_new(
    ): Int
    external fun uniffi_cldp_checksum_constructor_externalscriptset_new(
    ): Int
    external fun uniffi_cldp_checksum_constructor_mudlambda_new(
    ): Int
    external fun uniffi_cldp_checksum_constructor_store_new(
    ): Int
    /**
     * This is the only entry here outside the uniffi_cldp_checksum_ prefix.
     */
    external fun ffi_cldp_uniffi_contract_version(
    ): Int
}
