/*
 * Timeline row for one photo, showing its preview with the title, time and day count. At
 * construction it copies the local-file flag and timestamp from its image model.
 * copyAndSetLocalBitmapReady yields a new item marked ready with cache refresh, so the diff
 * callback sees new content and the ViewHolder reloads the preview.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import androidx.lifecycle.LifecycleOwner
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.ui.views.DMCPhotoView

/**
 * 时间轴单张图
 *
 */
class AlbumTimelineSinglePhotoItem(
    val photoId: String,
    val imageModel: RealmBackgroundImageModel? = null,
    title: String,
    daysNumber: Int,
    time: String,
    isFirstItem: Boolean = false,
    isLastItem: Boolean = false,
    onPhotoClickListener: (String) -> Unit,
    val lifecycleOwner: LifecycleOwner
) : AlbumTimelineBaseItem(title, daysNumber, time, isFirstItem, isLastItem, onPhotoClickListener) {

    override fun getLayoutId(): Int {
        return VIEW_TYPE
    }

    class ViewHolder(itemView: View) : RecyclerItems.ItemViewHolder<AlbumTimelineSinglePhotoItem>(itemView) {
        /**
         * Same title, time, day count and connector-line handling as the multi-photo row.
         */
        override fun bindTo(itemModel: AlbumTimelineSinglePhotoItem) {

            setText(R.id.title, itemModel.title)
            setText(R.id.time, itemModel.time)
            setText(R.id.days_number, itemModel.daysNumber.toString())
            if (itemModel.isFirstItem) {
                setVisible(R.id.top_space_line, false)
            } else {
                setVisible(R.id.top_space_line, true)
            }

            if (itemModel.isLastItem) {
                setVisible(R.id.bottom_space_line, true)
            } else {
                setVisible(R.id.bottom_space_line, false)
            }

            val imageModel = itemModel.imageModel
            // With no image model the view is reset, so a recycled holder does not keep showing
            // its previous photo.
            if (imageModel != null) {
                val photoView = getView<DMCPhotoView>(R.id.photo_image_view)
                photoView.loadPreview(
                    imageModel,
                    5,
                    itemModel.isRefreshCache,
                    lifecycleOwner = itemModel.lifecycleOwner
                )
            } else {
                getView<DMCPhotoView>(R.id.photo_image_view).reset()
            }

            // 设置点击事件
            ViewUtils.setClickListener(itemView) {
                itemModel.onPhotoClickListener.invoke(itemModel.photoId)
            }
        }

    }


    companion object {
        const val VIEW_TYPE = R.layout.item_album_timeline_single_photo
    }

    // 用来比较 localBitmap 刷新状态和图片的时间戳
    init {
        // A null image model gives false and 0.
        isLocalBitmapExists = imageModel?.isLocalImageFileExist ?: false
        timestampLocalBitmap = imageModel?.localImageFileTimestamp ?: 0
    }

    /**
     * Returns a new instance so the old item keeps its values for the diff; these assignments run
     * after init and replace the values it copied from the image model.
     */
    fun copyAndSetLocalBitmapReady(timestamp: Long): AlbumTimelineSinglePhotoItem {
        return AlbumTimelineSinglePhotoItem(
            photoId,
            imageModel,
            title,
            daysNumber,
            time,
            isFirstItem,
            isLastItem,
            onPhotoClickListener,
            lifecycleOwner
        ).also {
            it.timestampLocalBitmap = timestamp
            it.isLocalBitmapExists = true
            it.isRefreshCache = true
        }
    }

}
