/*
 * Describes one selectable entry: an identifier, a required title and an optional action value.
 */
package com.prilelin.cldp

data class SelectionSheetItem (
    var `identifier`: kotlin.String, 
    var `title`: kotlin.String, 
    var `action`: ExternalValue?
) {
}
