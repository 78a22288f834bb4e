/*
 * Timeline row that shows up to nine photos of one group in a three-by-three grid, together with
 * the title, time and day count. At construction the item records whether any photo has a local
 * image file and the newest file timestamp. copyAndSetLocalBitmapReady returns a fresh item with
 * those values and cache refresh set, so the diff callback reports changed content. The ViewHolder
 * then reloads the previews using isRefreshCache. Binding first hides every cell and row, then
 * splits the photos into chunks of three and fills the rows in order.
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
 * 时间轴多张图
 *
 */
class AlbumTimelineMultiPhotoItem(
    val photos: List<RealmBackgroundImageModel>,
    title: String,
    daysNumber: Int,
    time: String,
    isFirstItem: Boolean = false,
    isLastItem: Boolean = false,
    onPhotoClickListener: (String) -> Unit,
    val lifecycleOwner: LifecycleOwner
) : AlbumTimelineBaseItem(title, daysNumber, time, isFirstItem, isLastItem, onPhotoClickListener) {

    /**
     * The layout resource id doubles as the view type.
     */
    override fun getLayoutId(): Int {
        return VIEW_TYPE
    }

    class ViewHolder(itemView: View) : RecyclerItems.ItemViewHolder<AlbumTimelineMultiPhotoItem>(itemView) {

        /**
         * Copied from the item at the start of each bind, because setImageView reads this field
         * instead of taking it as an argument.
         */
        private var isRefreshCache = false

        /**
         * 设置图片 View
         */
        private fun setImageView(viewId: Int, model: RealmBackgroundImageModel, onPhotoClickListener: (String) -> Unit, lifecycleOwner: LifecycleOwner) {
            // Makes the cell visible again after bindTo hid it, then loads the preview and
            // attaches the click handler.
            getView<DMCPhotoView>(viewId).let {
                it.setVisibility(View.VISIBLE)
                it.loadPreview(model, 5, isRefreshCache, lifecycleOwner = lifecycleOwner)
                ViewUtils.setClickListener(it) {
                    // imageId is read when the click happens, not at bind time; a null imageId
                    // throws at that point.
                    onPhotoClickListener.invoke(model.imageId!!)
                }
            }
        }

        override fun bindTo(itemModel: AlbumTimelineMultiPhotoItem) {
            setText(R.id.title, itemModel.title)
            setText(R.id.time, itemModel.time)
            setText(R.id.days_number, itemModel.daysNumber.toString())
            // Must be assigned before the setImageView calls below, which read it.
            isRefreshCache = itemModel.isRefreshCache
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

            val imageViewIds = arrayOf(
                arrayOf(R.id.image_view_id_1_1, R.id.image_view_id_1_2, R.id.image_view_id_1_3),
                arrayOf(R.id.image_view_id_2_1, R.id.image_view_id_2_2, R.id.image_view_id_2_3),
                arrayOf(R.id.image_view_id_3_1, R.id.image_view_id_3_2, R.id.image_view_id_3_3)
            )
            // Holders are recycled, so all nine cells and three rows are reset; otherwise a holder
            // that last showed seven photos would keep stale cells when rebound to four.
            imageViewIds.forEach { row -> row.forEach { getView<DMCPhotoView>(it).setVisibility(View.INVISIBLE) } }
            setVisible(R.id.image_row_1, false)
            setVisible(R.id.image_row_2, false)
            setVisible(R.id.image_row_3, false)

            // Example: seven photos give chunks of 3, 3 and 1, so all three rows show, and in row
            // three only cell 3_1 is filled while 3_2 and 3_3 stay INVISIBLE and keep their space.
            // A fourth chunk (more than nine photos) matches no branch, so those photos are not
            // shown.
            val chunks = itemModel.photos.chunked(3)
            chunks.forEachIndexed { index, subPhotos ->
                when (index) {
                    0 -> {
                        setVisible(R.id.image_row_1, true)
                        subPhotos.forEachIndexed { imageViewIndex, photoModel ->
                            setImageView(
                                imageViewIds[index][imageViewIndex],
                                photoModel,
                                itemModel.onPhotoClickListener,
                                itemModel.lifecycleOwner
                            )
                        }
                    }
                    1 -> {
                        setVisible(R.id.image_row_2, true)
                        subPhotos.forEachIndexed { imageViewIndex, photoModel ->
                            setImageView(
                                imageViewIds[index][imageViewIndex],
                                photoModel,
                                itemModel.onPhotoClickListener,
                                itemModel.lifecycleOwner
                            )
                        }
                    }
                    2 -> {
                        setVisible(R.id.image_row_3, true)
                        subPhotos.forEachIndexed { imageViewIndex, photoModel ->
                            setImageView(
                                imageViewIds[index][imageViewIndex],
                                photoModel,
                                itemModel.onPhotoClickListener,
                                itemModel.lifecycleOwner
                            )
                        }
                    }
                }
            }
        }

    }


    companion object {
        const val VIEW_TYPE = R.layout.item_album_timeline_multi_photo
    }

    // 用来比较 localBitmap 刷新状态和图片的时间戳
    init {
        // Set to true if any photo has a local file; otherwise the inherited value is left as it
        // is.
        for (model in photos) {
            if (model.isLocalImageFileExist) {
                isLocalBitmapExists = true
            }
        }
        // Newest local file timestamp across the photos, e.g. 100 and 250 give 250; an empty list
        // gives 0.
        timestampLocalBitmap = photos.maxOfOrNull { it.localImageFileTimestamp } ?: 0L
    }

    /**
     * Builds a new instance instead of mutating this one, so the old item still held by the diff
     * keeps its old values and the change is detected. init runs again on the copy before the
     * values below replace what it computed.
     */
    fun copyAndSetLocalBitmapReady(timestamp: Long): AlbumTimelineMultiPhotoItem {
        return AlbumTimelineMultiPhotoItem(
            photos,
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
