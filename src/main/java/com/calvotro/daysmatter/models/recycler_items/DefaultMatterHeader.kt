/*
 * Defines a header row that shows an icon, a title, a subtitle and a count. Its view holder
 * resolves all four child views once, when it is constructed. bindTo then writes the model's
 * values into them, and it looks up the icon by drawable name at runtime.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotro.daysmatter.DefaultMatterHeaderBinding
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.ViewFinder

class DefaultMatterHeader(
    val title: String?,
    val subTitle: String?,
    val count: Int?,
    val icon: String?,
) : RecyclerItems.BaseItem() {
    override fun getLayoutId(): Int = VIEW_TYPE

    class ViewHolder(
        itemView: View,
    ) : RecyclerItems.ItemViewHolder<DefaultMatterHeader>(itemView) {
        /**
         * Because this runs at construction, a layout that lacks a required child view fails when
         * the holder is created, not when it is bound.
         */
        val binding: DefaultMatterHeaderBinding = bindViews(itemView)

        // Looks up every required child view and fails with the id of the first one missing.
        private fun bindViews(root: View): DefaultMatterHeaderBinding {
            // missingId always holds the id currently being looked up. The checks run in the order
            // image, count, subtitle, title, so if image and count are found but subtitle is
            // missing, the exception names subtitle.
            var missingId = R.id.image
            val image = ViewFinder.findChildViewById<ImageView>(R.id.image, root)
            if (image != null) {
                missingId = R.id.count
                val count = ViewFinder.findChildViewById<TextView>(R.id.count, root)
                if (count != null) {
                    missingId = R.id.subtitle
                    val subtitle = ViewFinder.findChildViewById<TextView>(R.id.subtitle, root)
                    if (subtitle != null) {
                        missingId = R.id.title
                        val title = ViewFinder.findChildViewById<TextView>(R.id.title, root)
                        if (title != null) {
                            // The root view must be a LinearLayout, or this cast throws a
                            // ClassCastException.
                            return DefaultMatterHeaderBinding(root as LinearLayout, image, count, subtitle, title)
                        }
                    }
                }
            }
            // The exception message gives the resource name, which is easier to read than the
            // numeric id.
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        override fun bindTo(itemModel: DefaultMatterHeader) {
            // The icon string is treated as the name of a drawable in the app's package;
            // getIdentifier returns 0 when no resource has that name.
            binding.image.setImageResource(
                itemView.getContext().getResources().getIdentifier((itemModel).icon, "drawable", itemView.getContext().getPackageName()),
            )
            binding.title.setText(itemModel.title)
            binding.subtitle.setText(itemModel.subTitle)
            binding.count.setText(itemModel.count.toString())
        }
    }

    companion object {
        const val VIEW_TYPE = R.layout.default_matter_header
    }
}
