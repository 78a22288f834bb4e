/*
 * Eight page position values, with ordinals in declaration order.
 */
package com.prilelin.cldp

enum class PagePosition {
    
    BODY,
    HEAD,
    FOOT,
    NAV,
    PARENT_NAV,
    TRANSPARENT,
    FLOAT,
    HIDDEN;
}
