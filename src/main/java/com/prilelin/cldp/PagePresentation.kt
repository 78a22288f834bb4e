/*
 * Seven modal presentation styles plus PUSH, passed to PlatformInteractor's segue and openWeb
 * methods.
 */
package com.prilelin.cldp

enum class PagePresentation {
    
    MODAL_FULL_SCREEN,
    MODAL_PAGE_SHEET,
    MODAL_FORM_SHEET,
    MODAL_CURRENT_CONTEXT,
    MODAL_CUSTOM,
    MODAL_OVER_FULL_SCREEN,
    MODAL_OVER_CURRENT_CONTEXT,
    MODAL_POPOVER,
    PUSH;
}
