package com.calvotro.daysmatter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Shows a progress item on its share card (the views inside card) and, once the card is laid
 * out, hands the card drawn as a bitmap to callback. tag names the card.
 */
class ShareHelper {
    fun share(activity: Activity, card: View, tag: String, item: ProgressItem?, callback: (Bitmap) -> Unit) {
        if (item == null) return
        card.findViewById<TextView>(R.id.progress_name).text = item.name
        card.findViewById<TextView>(R.id.progress_title).text = item.title
        card.findViewById<TextView>(R.id.progress_integer).text = item.integerText
        card.findViewById<TextView>(R.id.progress_decimal).text = item.decimalText
        card.findViewById<TextView>(R.id.progress_unit).text = item.unitText
        card.findViewById<TextView>(R.id.progress_description).text = item.description
        card.findViewById<ProgressBar>(R.id.progress_bar).progress = (item.progress * 1000).toInt()
        card.post {
            if (activity.isFinishing || card.width == 0 || card.height == 0) return@post
            val bitmap = Bitmap.createBitmap(card.width, card.height, Bitmap.Config.ARGB_8888)
            card.draw(Canvas(bitmap))
            callback(bitmap)
        }
    }
}
