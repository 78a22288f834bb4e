package com.calvotro.daysmatter

import android.view.View
import com.calvotro.daysmatter.ui.activity.CamEventActivity

/**
 * The album screen's share button. Sharing an album is its video export (VideoExportActivity), which
 * is not in the build yet, so the button does nothing for now.
 */
class PickButtonHandler(val activity: CamEventActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
