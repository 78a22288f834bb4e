package com.calvotro.daysmatter

import android.os.Bundle
import com.calvotro.clover_app.preservable.PreservableRequestManager

/**
 * Base of the sync screens: shows the screen's layout with its toolbar, and colours the status
 * bar and the toolbar as the screen asks.
 */
abstract class BaseSyncActivity : BaseActivity2() {

    abstract fun getRequestManager(): PreservableRequestManager

    abstract fun getResourceManager(): ResourceManager

    abstract fun getStatusBarColor(): Int

    abstract fun getLayoutId(): Int

    abstract fun getToolbarColor(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        setupToolbar()
        toolbar.setBackgroundColor(getToolbarColor())
        window.statusBarColor = getStatusBarColor()
    }
}
