/*
 * Callbacks for a page's network load start and end, and its cell changes.
 */
package com.prilelin.cldp

interface PageObserver {
    
    fun pageBeginLoadingFromNetwork(pageId: String)
    
    fun pageEndLoadingFromNetwork(pageId: String, isSuccess: Boolean)
    
    fun pageUpdated(pageId: String, isFinal: Boolean, changes: List<CellChange>)
    
}
