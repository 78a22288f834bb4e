/*
 * Models one anniversary row in an album list and binds it to its layout. The row shows a title, a
 * day count, a formatted date and an optional background image. Tapping the photo area either
 * opens the image or asks to add one for the row's date. The init block seeds the local-bitmap
 * state from the image model. copyAndSetLocalBitmapReady returns a new instance with that state
 * set, so the diff callback sees a content change and the view holder reloads the preview with a
 * cache refresh. DiffCallBack matches rows by date and compares only the fields listed in
 * areContentsTheSame.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import com.calvotro.daysmatter.BackgroundPathResolver
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import androidx.lifecycle.LifecycleOwner
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.ui.views.DMCPhotoView
import java.util.Calendar
import com.calvotro.clover_common.R as CommonR

class AlbumAnniversaryItem(
    val title: String?,
    val daysNumber: Int,
    val date: Calendar,
    val dateString: String?,
    val imageModel: RealmBackgroundImageModel?,
    val isPasted: Boolean,
    val onPhotoClickListener: (String) -> Unit,
    val onAddClickListener: (Calendar) -> Unit,
    var lifecycleOwner: LifecycleOwner
): AlbumPhotoBaseItem() {
    
    override fun getLayoutId() = VIEW_TYPE

    init {
        // With no image model the row starts with no local bitmap and timestamp 0.
        isLocalBitmapExists = imageModel?.isLocalImageFileExist ?: false
        timestampLocalBitmap = imageModel?.localImageFileTimestamp ?: 0
    }

    /**
     * Builds a new instance rather than mutating this one, so the old list item keeps its flags
     * and DiffUtil can compare old against new. The contents check ignores the timestamp, so a
     * rebind is reported only when isLocalBitmapExists goes from false to true.
     */
    fun copyAndSetLocalBitmapReady(timestamp: Long): AlbumAnniversaryItem {
        val model = AlbumAnniversaryItem(title, daysNumber, date, dateString, imageModel, isPasted, onPhotoClickListener, onAddClickListener, lifecycleOwner)
        model.timestampLocalBitmap = timestamp
        model.isLocalBitmapExists = true
        // Passed through to loadPreview in bindTo so that call gets the refresh request.
        model.isRefreshCache = true
        return model
    }
    
    class ViewHolder(itemView: View): RecyclerItems.ItemViewHolder<AlbumAnniversaryItem>(itemView) {
        override fun bindTo(itemModel: AlbumAnniversaryItem) {
            setText(R.id.tv_title, itemModel.title)
            setText(R.id.tv_date, itemModel.dateString)
            setText(R.id.tv_days_number, itemModel.daysNumber.toString())
            if (itemModel.imageModel != null) {
                setVisible(R.id.photo_view, true)
                // A null result sends the tap to the add callback even though an image model
                // exists.
                val localPath = BackgroundPathResolver.resolvePath(itemModel.imageModel)
                getView<DMCPhotoView>(R.id.photo_view).loadPreview(itemModel.imageModel, 5, isRefreshCache = itemModel.isRefreshCache, lifecycleOwner = itemModel.lifecycleOwner)
                // A photo with a resolvable path opens the photo; otherwise a tap adds one for this date
                if (localPath != null) {
                    ViewUtils.setOnClick(getView<DMCPhotoView>(R.id.photo_view)) {
                        itemModel.onPhotoClickListener.invoke(itemModel.imageModel.imageId)
                    }
                } else {
                    ViewUtils.setOnClick(getView<DMCPhotoView>(R.id.photo_view)) {
                        itemModel.onAddClickListener.invoke(itemModel.date)
                    }
                }
            } else {
                // View holders are recycled, so the photo view is reset here; otherwise it would
                // keep a preview bound for an earlier row.
                getView<DMCPhotoView>(R.id.photo_view).reset()
                ViewUtils.setOnClick(getView<DMCPhotoView>(R.id.photo_view)) {
                    itemModel.onAddClickListener.invoke(itemModel.date)
                }
            }
            // This block runs after the image branch, so it decides the final visibility of
            // photo_view. For example, a row with an image model but isPasted false still ends up
            // with the photo hidden and the day count shown.
            if (itemModel.isPasted) {
                setVisible(R.id.photo_view, true)
                setVisible(R.id.tv_days_number, false)
                setVisible(R.id.tv_days, false)
                getView<ImageView>(CommonR.id.icon).setImageResource(R.mipmap.base_ic_history)
                getView<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(itemView.context, R.color.whiteColor))
            } else {
                setVisible(R.id.photo_view, false)
                setVisible(R.id.tv_days_number, true)
                setVisible(R.id.tv_days, true)
                getView<ImageView>(CommonR.id.icon).setImageResource(R.mipmap.base_ic_future)
                getView<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(itemView.context, R.color.primaryText))
            }
        }
    }
    
    /**
     * A null list counts as size 0, so diffing from or to null reports pure inserts or removals.
     */
    class DiffCallBack(
        private val mOldDatas: List<AlbumAnniversaryItem>?,
        private val mNewDatas: List<AlbumAnniversaryItem>?
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = mOldDatas?.size ?: 0

        override fun getNewListSize(): Int = mNewDatas?.size ?: 0

        /**
         * Rows are identified by date alone, using Calendar equality, so two rows with equal dates
         * are treated as the same item.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = mOldDatas?.get(oldItemPosition)
            val new = mNewDatas?.get(newItemPosition)
            return old?.date == new?.date
        }

        /**
         * dateString, isPasted and the bitmap timestamp are not compared, so a change to only
         * those fields does not trigger a rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = mOldDatas?.get(oldItemPosition)
            val new = mNewDatas?.get(newItemPosition)
            return old?.title == new?.title
                    && old?.daysNumber == new?.daysNumber
                    && old?.date == new?.date
                    && old?.imageModel?.imageId == new?.imageModel?.imageId
                    && old?.imageModel?.effectInfo == new?.imageModel?.effectInfo
                    && old?.isLocalBitmapExists == new?.isLocalBitmapExists
        }
    }

    companion object {
        /**
         * The layout resource id doubles as the view type returned by getLayoutId.
         */
        @LayoutRes
        const val VIEW_TYPE = R.layout.album_anniversary_item
    }
}
