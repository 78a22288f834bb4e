/*
 * Supplies BaseSyncActivity with its layout, request manager, resource manager and the gray_50
 * colour used for both the status bar and the toolbar.
 */
package com.calvotro.daysmatter.ui.activity

import com.calvotro.clover_app.preservable.PreservableRequestManager
import com.calvotro.daysmatter.BaseSyncActivity
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ResourceManager

class SyncProgressActivity: BaseSyncActivity() {
    private lateinit var requestManager: PreservableRequestManager
    private lateinit var resourceManager: ResourceManager

    /**
     * Returns a lateinit field; reading it before assignment throws
     * UninitializedPropertyAccessException, and the same holds for getResourceManager.
     */
    override fun getRequestManager(): PreservableRequestManager {
        return requestManager
    }

    override fun getResourceManager(): ResourceManager {
        return resourceManager
    }

    override fun getStatusBarColor(): Int {
        return ContextCompat.getColor(baseContext, R.color.gray_50)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sync_progress
    }

    override fun getToolbarColor(): Int {
        return ContextCompat.getColor(baseContext, R.color.gray_50)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
