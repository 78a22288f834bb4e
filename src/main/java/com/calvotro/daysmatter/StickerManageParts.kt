/*
 * Gathers small pieces of the sticker order screen: a process-wide holder of the saved token
 * order, a binding that inflates its layout and finds the list and button by id, and helpers for
 * system back and colour lookup.
 */
package com.calvotro.daysmatter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/** The stickers' saved order (tokens), as the sticker order screen stores it. */
object StickerSettings {
    var tokenSort: List<String> = emptyList()
}

/** View binding of layout/activity_sticker_manage (CamStickerManagerActivity). */
class StickerManageBinding(val root: LinearLayout, val recyclerView: RecyclerView, val fab: View) {
    companion object {
        fun inflate(inflater: LayoutInflater): StickerManageBinding {
            // With no parent, the root comes back unattached for the caller to set as content; a
            // root that is not a LinearLayout makes the cast throw.
            val root = inflater.inflate(R.layout.activity_sticker_manage, null, false) as LinearLayout
            return StickerManageBinding(root, root.findViewById(R.id.recyclerView), root.findViewById(R.id.fab))
        }
    }
}

/** System back runs onBack. */
fun ComponentActivity.addBackPressedCallback(onBack: () -> Unit) = ViewUtils.addBackPressedCallback(this) { onBack() }

fun Context.colorCompat(id: Int): Int = ContextCompat.getColor(this, id)
