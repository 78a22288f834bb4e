package com.calvotro.daysmatter

import android.view.View
import com.calvotro.daysmatter.ui.activity.YearProgressDetailActivity

/** kind 1: shows the year progress screen's next background in its switcher. */
class ImageClickListener(private val kind: Int, private val activity: YearProgressDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 1) activity.getBinding().switcher.showNext()
    }
}
