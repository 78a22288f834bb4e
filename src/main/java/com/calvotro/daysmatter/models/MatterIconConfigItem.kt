/*
 * Describes one icon config entry in which every field is nullable, so any of them may be absent.
 */
package com.calvotro.daysmatter.models

data class MatterIconConfigItem(val description: Title?, val icon_type: Int?, val identifier: String?, val icons: List<String>?, val title: Title?, val is_pro: Boolean?, val type: String?, val on_variants: List<String>?) {
    companion object {
        /**
         * A type value to compare with the type field.
         */
        const val ITEM_TYPE_SEPARATOR = "separator"
    }
}
