/*
 * Pairs an optional title and an optional action value with a required AlertStyle.
 */
package com.prilelin.cldp

data class AlertButton (
    var `title`: kotlin.String?, 
    var `style`: AlertStyle, 
    var `action`: ExternalValue?
)
