/*
 * Holds a user's required token together with optional profile fields, each one mutable.
 */
package com.prilelin.cldp

/**
 * Only token is non-null; data-class equality covers every field.
 */
data class User(
    var token: String,
    var username: String?,
    var nickname: String?,
    var gender: String?,
    var email: String?,
    var phone: String?,
    var avatarUrl: String?,
    var coverUrl: String?,
    var badge: String?,
    var bio: String?,
    var location: String?,
    var createdAt: Double?
)
