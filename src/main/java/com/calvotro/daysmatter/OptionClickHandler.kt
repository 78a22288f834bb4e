package com.calvotro.daysmatter

import android.content.Intent
import android.view.View
import com.calvotro.daysmatter.ui.activity.CamEventActivity

/**
 * The album screen's add button (kind 0): opens the system's image picker, several images at once;
 * the picked ones come back to the screen's galleryLauncher, which saves them into the event's album.
 */
class OptionClickHandler(val kind: Int, val activity: CamEventActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        activity.galleryLauncher.launch(intent)
    }
}
