/*
 * Models an event's cover row on the album page and binds it to its layout. The row shows a title,
 * a subtitle, a day count with a singular or plural label, and an optional image preview. Tapping
 * anywhere on the row opens CamEventActivity for the event's id. Local-bitmap state is seeded from
 * the image model in init. copyAndSetLocalBitmapReady returns a new instance with that state
 * marked ready and isRefreshCache set, so the next bind reloads the preview.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import androidx.lifecycle.LifecycleOwner
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.ui.activity.CamEventActivity
import com.calvotro.daysmatter.ui.views.DMCPhotoView

class AlbumPageCoverEventItem(
        val eventId: String,
        val photoId: String?,
        val title: String,
        val subtitle: String,
        val photos: Int,
        val daysNumber: Int,
        val isOutOfDate: Boolean,
        val imageModel: RealmBackgroundImageModel? = null,
        var lifecycleOwner: LifecycleOwner
): AlbumPhotoBaseItem() {

    override fun getLayoutId() = VIEW_TYPE

    /**
     * With no image model the row starts with no local bitmap and timestamp 0.
     */
    init {
        isLocalBitmapExists = imageModel?.isLocalImageFileExist ?: false
        timestampLocalBitmap = imageModel?.localImageFileTimestamp ?: 0
    }

    /**
     * Returns a copy instead of mutating, so the item in the old list keeps its previous flags for
     * comparison.
     */
    fun copyAndSetLocalBitmapReady(timestamp: Long): AlbumPageCoverEventItem {
        val model = AlbumPageCoverEventItem(eventId, photoId, title, subtitle, photos, daysNumber, isOutOfDate, imageModel, lifecycleOwner)
        model.timestampLocalBitmap = timestamp
        model.isLocalBitmapExists = true
        model.isRefreshCache = true
        return model
    }

    class ViewHolder(itemView: View): RecyclerItems.ItemViewHolder<AlbumPageCoverEventItem>(itemView) {

        override fun bindTo(itemModel: AlbumPageCoverEventItem) {
            setText(R.id.tv_title, itemModel.title)
            setText(R.id.tv_subtitle, itemModel.subtitle)
            setText(R.id.tv_days_number, itemModel.daysNumber.toString())
            // Only exactly 1 gets the singular label; 0 and 2 both show "Days".
            setText(R.id.tv_days, if (itemModel.daysNumber == 1) "Day" else "Days")
            getView<TextView>(R.id.tv_days_number).setTextColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
            if (itemModel.imageModel != null) {
                val imageView = getView<DMCPhotoView>(R.id.photo_view)
                imageView.loadPreview(itemModel.imageModel, null, isRefreshCache = itemModel.isRefreshCache, lifecycleOwner = itemModel.lifecycleOwner)
            } else {
                // Clears any preview left on a recycled holder when this row has no image.
                getView<DMCPhotoView>(R.id.photo_view).reset()
            }
            // The listener is set on the whole item view, not just the photo.
            ViewUtils.setOnClick(itemView) {
                CamEventActivity.start(itemView.context, itemModel.eventId)
            }
        }
    }

    companion object {
        @LayoutRes
        const val VIEW_TYPE = R.layout.album_page_cover_event_item
    }
}
