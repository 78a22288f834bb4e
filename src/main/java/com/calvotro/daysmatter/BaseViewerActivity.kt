package com.calvotro.daysmatter

import androidx.appcompat.widget.Toolbar

/** Base of the full-screen photo screens (CamPhotoViewerActivity): a layout with R.id.toolbar. */
abstract class BaseViewerActivity : BaseActivity() {

    /** The layout's toolbar (setupToolbar made it the action bar). */
    fun getToolbarView(): Toolbar = toolbar!!
}
