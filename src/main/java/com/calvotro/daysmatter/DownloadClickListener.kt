package com.calvotro.daysmatter

import android.view.View
import android.widget.Toast
import com.calvotro.clover_common.IOHelper
import com.calvotro.daysmatter.ui.activity.YearProgressDetailActivity

/** kind 1: saves the year progress card, once rendered, to the gallery. */
class DownloadClickListener(private val activity: YearProgressDetailActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val bitmap = activity.shareBitmap ?: return
        if (kind == 1 && IOHelper.saveImageToGallery(activity, bitmap, "year_progress_" + System.currentTimeMillis()) != null) {
            Toast.makeText(activity, R.string.tip_image_saved, Toast.LENGTH_SHORT).show()
        }
    }
}
