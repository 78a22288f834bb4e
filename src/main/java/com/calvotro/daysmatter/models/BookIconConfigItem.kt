/*
 * Describes one icon-list entry whose fields are all nullable; the companion constant holds the
 * type value that marks separator entries.
 */
package com.calvotro.daysmatter.models

data class BookIconConfigItem(
    val description: Title?,
    val icons: List<String>?,
    val title: Title?,
    val is_pro: Boolean?,
    val type: String?,
    val on_variants: List<String>?
) {
    companion object {
        const val ITEM_TYPE_SEPARATOR = "separator"
    }
}
