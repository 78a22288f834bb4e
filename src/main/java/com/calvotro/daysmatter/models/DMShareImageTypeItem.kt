/*
 * A share-image list item that keeps a hasBackGround flag on top of ShareImageItem. The Context
 * constructor first delegates to the basic constructor, so the flag and the superclass fields are
 * already set. It then builds a thumbnail asset path from the id and stores it as bitmapIconUrl.
 * It also installs a listener that loads that URL through ImageLoader, and picks a selected or
 * not-selected foreground drawable.
 */
package com.calvotro.daysmatter.models

import android.content.Context
import android.widget.ImageView
import com.calvotro.daysmatter.AnalyticsHelper
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.ImageLoader
import com.calvotro.daysmatter.PlaceholderHelper
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.ShareImageItem
import com.calvotro.daysmatter.ShareImageItem.ShareImageItemOptions
import com.calvotro.daysmatter.ShareImageItem.ShareImageListener

class DMShareImageTypeItem : ShareImageItem {
    var hasBackGround = false
    constructor(id: String, name: String, selected: Boolean = false, hasBackGround: Boolean = false, options: ShareImageItemOptions?) : super(id, name, selected, options) {
        this.hasBackGround = hasBackGround
    }
    constructor(context: Context, id: String, name: String, selected: Boolean = false, hasBackGround: Boolean = false, options: ShareImageItemOptions?): this(id, name, selected, hasBackGround, options) {
        val AS = AnalyticsHelper()
        val PS = PlaceholderHelper()
        val ids = id

        // The id "transparent_camera" gets a fixed thumbnail. Any other id has everything from
        // "_option" onward cut off, so "abc_option2" maps to a_ico_export_thumb_abc.png, while
        // "abc" maps to the same file unchanged.
        val thumbUrl = if (ids == "transparent_camera") "assets://cl_assets_dmtr/assets/share_templates/thumb/ico_theme_liquidglass@3x.png" else {
            // Option variants share the thumbnail of their base template
            val thumbId = if (ids.contains("_option")) {
                val startIndex = ids.indexOf("_option")
                if (startIndex != -1) {
                    ids.substring(0, startIndex)
                } else {
                    ids
                }
            } else {
                ids
            }
            "assets://cl_assets_dmtr/assets/share_templates/thumb/a_ico_export_thumb_$thumbId.png"
        }
        bitmapIconUrl = thumbUrl
        // The listener receives the target ImageView and a URL, then loads the bitmap
        // synchronously with ImageLoader and sets it on the view.
        setOnShowImageListener(object : ShareImageListener {
            override fun onShowImage(v: ImageView, url: String?) {
                v.setImageBitmap(ImageLoader.getInstance().loadBitmap(url, null, null))
            }
        })
        // The foreground drawable is chosen from the selected argument passed at construction
        // time.
        if (selected) {
            foregroundDrawable = ContextCompat.getDrawable(context, R.drawable.ic_selected)
        } else  {
            foregroundDrawable = ContextCompat.getDrawable(context, R.drawable.ic_not_select)
        }
    }
}
