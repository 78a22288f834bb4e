/*
 * Lists the three styles that an AlertButton's style field can hold.
 */
package com.prilelin.cldp

enum class AlertStyle {
    
    NORMAL,
    CANCEL,
    DESTRUCTIVE;
}
