/*
 * Describes a share sheet: optional title and cancel text, a style byte, and items grouped as a
 * list of lists.
 */
package com.prilelin.cldp

data class ShareSheet (
    var `title`: kotlin.String?, 
    var `cancel`: kotlin.String?, 
    var `style`: kotlin.UByte, 
    var `groups`: kotlin.collections.List<kotlin.collections.List<ShareSheetItem>>
) {
}
