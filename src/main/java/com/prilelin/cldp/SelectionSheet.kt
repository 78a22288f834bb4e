/*
 * Holds a list of SelectionSheetGroup values in a reassignable property.
 */
package com.prilelin.cldp

data class SelectionSheet (
    var `groups`: List<SelectionSheetGroup>
)
