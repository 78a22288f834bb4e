/*
 * Binds the crop screen's views by id lookups. CamPhotoCropBinding wraps a root that is already
 * inflated, while ProportionItemBinding inflates its own item layout and then looks up its two
 * views.
 */
package com.calvotro.daysmatter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImageView

/** The views of the crop screen (layout cam_photo_crop). */
class CamPhotoCropBinding(
    val root: LinearLayout,
    val cropImageView: CropImageView,
    val proportionList: RecyclerView,
    val rotateButton: ImageView,
) {
    companion object {
        /**
         * The root must be a LinearLayout, or the cast throws. A missing id gives null to a
         * non-null parameter, so it fails here rather than later.
         */
        @JvmStatic
        fun bind(root: View) = CamPhotoCropBinding(
            root as LinearLayout,
            root.findViewById(R.id.crop_image_view),
            root.findViewById(R.id.proportion_list),
            root.findViewById(R.id.rotate_button),
        )
    }
}

/** The views of one proportion of the crop screen (layout item_crop_proportion). */
class ProportionItemBinding(val root: ConstraintLayout, val imageView: ImageView, val textView: TextView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ProportionItemBinding {
            // The cast expects the item layout's own root, which inflate returns when attach is
            // false. When attach is true, inflate returns parent instead, and the lookups then
            // search parent.
            val root = inflater.inflate(R.layout.item_crop_proportion, parent, attach) as ConstraintLayout
            return ProportionItemBinding(root, root.findViewById(R.id.proportion_frame), root.findViewById(R.id.proportion_name))
        }
    }
}
