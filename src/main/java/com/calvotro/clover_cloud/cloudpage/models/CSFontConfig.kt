/*
 * Applies an optional size and a bold or numeric weight to a TextView. A size also fixes the
 * view's height. Bold takes precedence, so weight is ignored whenever bold is true.
 */
package com.calvotro.clover_cloud.cloudpage.models

import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.widget.TextView

class CSFontConfig(
    val name: String? = null,
    val size: Double? = null,
    val weight: Double? = null,
    val bold: Boolean = false
) {
    fun applyToTextView(textView: TextView) {
        size?.let {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat())
            // Size is truncated before scaling, e.g. 14.7 at scaledDensity 2.0 gives 14 * 2 = 28,
            // then 42.0, so height 42 px; layoutParams must already be set.
            val scaledSize = (it.toInt() * Resources.getSystem().displayMetrics.scaledDensity).toInt() * 1.5f
            textView.layoutParams.height = scaledSize.toInt()
        }

        if (bold) {
            textView.setTypeface(null, Typeface.BOLD)
        } else {
            weight?.let {
                textView.typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Typeface.create(Typeface.DEFAULT, it.toAndroidFontWeight(), false)
                } else {
                    null  // 低版本处理
                }
            }
        }
    }
}
