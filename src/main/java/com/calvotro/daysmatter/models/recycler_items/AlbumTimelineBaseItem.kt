/*
 * Base type for album timeline rows: it holds the title, day count, time text, first/last flags
 * and photo click callback, and defines the DiffUtil callback that compares old and new recycler
 * item lists. The callback matches single-photo rows by photoId and multi-photo rows by time, and
 * falls back to equals for any other pair. For matched rows it compares only the fields that
 * change what is drawn, so a row whose local bitmap becomes ready is rebound.
 */
package com.calvotro.daysmatter.models.recycler_items

import androidx.recyclerview.widget.DiffUtil
import com.calvotro.daysmatter.RecyclerItems

abstract class AlbumTimelineBaseItem(
    val title: String,
    val daysNumber: Int,
    val time: String,
    val isFirstItem: Boolean = false,
    val isLastItem: Boolean = false,
    val onPhotoClickListener: (String) -> Unit
) : AlbumPhotoBaseItem() {

    /**
     * Either list may be null; its size is then zero, so DiffUtil never asks for a position in a
     * null list.
     */
    class DiffCallBack(private val mOldDatas: List<RecyclerItems.BaseItem>?, private val mNewDatas: List<RecyclerItems.BaseItem>?) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = mOldDatas?.get(oldItemPosition)
            // A single-photo row stays the same item while its photoId matches, even if its
            // first/last flags or image changed.
            if (oldItem is AlbumTimelineSinglePhotoItem) {
                val newItem = mNewDatas?.get(newItemPosition)
                if (newItem is AlbumTimelineSinglePhotoItem) {
                    return oldItem.photoId == newItem.photoId
                }
            }
            // Multi-photo rows carry no id, so the time string is the key; two groups with equal
            // time text count as the same item.
            if (oldItem is AlbumTimelineMultiPhotoItem) {
                val newItem = mNewDatas?.get(newItemPosition)
                if (newItem is AlbumTimelineMultiPhotoItem) {
                    return oldItem.time == newItem.time
                }
            }

            // Pairs of different or other types fall back to equals.
            return oldItem == mNewDatas?.get(newItemPosition)
        }

        /**
         * Called only for pairs that areItemsTheSame accepted.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = mOldDatas?.get(oldItemPosition)
            if (oldItem is AlbumTimelineSinglePhotoItem) {
                val newItem = mNewDatas?.get(newItemPosition)
                if (newItem is AlbumTimelineSinglePhotoItem) {
                    return oldItem.photoId == newItem.photoId
                            && oldItem.imageModel?.dateInAlbum == newItem.imageModel?.dateInAlbum
                            && oldItem.imageModel?.effectInfo == newItem.imageModel?.effectInfo
                            && oldItem.isFirstItem == newItem.isFirstItem
                            && oldItem.isLastItem == newItem.isLastItem
                            && oldItem.isLocalBitmapExists == newItem.isLocalBitmapExists
                            && oldItem.timestampLocalBitmap == newItem.timestampLocalBitmap
                }
            }

            if (oldItem is AlbumTimelineMultiPhotoItem) {
                val newItem = mNewDatas?.get(newItemPosition)
                if (newItem is AlbumTimelineMultiPhotoItem) {
                    // Photo count, flags and the local-bitmap flag decide here; unlike the
                    // single-photo branch, timestampLocalBitmap is not compared.
                    return oldItem.photos.size == newItem.photos.size
                            && oldItem.isFirstItem == newItem.isFirstItem
                            && oldItem.isLastItem == newItem.isLastItem
                            && oldItem.isLocalBitmapExists == newItem.isLocalBitmapExists
                }
            }

            // Any other pair is reported unchanged, so such rows are not rebound by this callback.
            return true
        }

        override fun getOldListSize(): Int {
            return mOldDatas?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return mNewDatas?.size ?: 0
        }
    }
}
