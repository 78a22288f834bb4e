/*
 * Carries user account fields, all nullable with null defaults, plus nested profile info.
 */
package com.calvotro.clover_cloud.net_controller

data class UserModel(
    val login: String? = null,
    val username: String? = null,
    val email: String? = null,
    val password: String? = null,
    val confirm_password: String? = null,
    val nickname: String? = null,
    val info: UserInfoModel? = null,
)
