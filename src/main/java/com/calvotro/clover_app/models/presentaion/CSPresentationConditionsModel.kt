package com.calvotro.clover_app.models.presentaion

/**
 * The conditions of a presentation item. Unset (null) fields do not restrict.
 */
class CSPresentationConditionsModel {
    var from_install_max_show_times: Int? = null
    var from_update_max_show_times: Int? = null
    var max_dismiss_times: Int? = null
    var from_install_min_launch_times: Int? = null
    var from_update_min_launch_times: Int? = null
    var locales: List<String>? = null
    var contains_in_global_variables: GlobalVariantsEntity? = null
    @Transient
    var localVariables: Map<String, Any?>? = null
}

/** User variants (CSAppStateInfoModel.user_varient) an item asks for; any one of them passes. */
class GlobalVariantsEntity(var user_varient: List<String>? = null)
