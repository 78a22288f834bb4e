/*
 * Describes one share sheet entry: optional title and icon, an alignment byte, a style, an
 * optional custom style string, and action and info values.
 */
package com.prilelin.cldp

data class ShareSheetItem (
    var `title`: kotlin.String?, 
    var `titleAlignment`: kotlin.UByte, 
    var `icon`: kotlin.String?, 
    var `style`: ShareSheetItemStyle, 
    var `customStyle`: kotlin.String?, 
    var `action`: ExternalValue?, 
    var `info`: ExternalValue?
) {
}
