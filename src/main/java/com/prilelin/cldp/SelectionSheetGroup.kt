/*
 * Groups selectable items under an identifier, an optional title and an optional selected
 * identifier.
 */
package com.prilelin.cldp

data class SelectionSheetGroup (
    var `identifier`: kotlin.String, 
    var `title`: kotlin.String?, 
    var `selectedItemIdentifer`: kotlin.String?, 
    var `items`: kotlin.collections.List<SelectionSheetItem>
) {
}
