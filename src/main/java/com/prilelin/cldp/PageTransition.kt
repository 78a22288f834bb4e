/*
 * Five transition styles, passed with a presentation to PlatformInteractor segue calls.
 */
package com.prilelin.cldp

enum class PageTransition {
    
    COVER_VERTICAL,
    FLIP_HORIZONTAL,
    CROSS_DISSOLVE,
    PARTIAL_CURL,
    LIGHTBOX;
}
