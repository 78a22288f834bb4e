/*
 * A single default group made of an optional title, subtitle, icon and list of MatterItem.
 */
package com.calvotro.daysmatter.models

data class DefaultMattersConfigItem (
    val title: Title?,
    val subtitle: String?,
    val icon: String?,
    val matters: List<MatterItem>?
)
