/*
 * Defines the base type for album grid items and the DiffUtil callback that compares two lists of
 * them. Photo items match by photoId, and they count as unchanged only when their date, effect,
 * selection, text and local-bitmap fields agree. Add tiles always match each other, and other
 * pairs fall back to equality. When only selection, select mode or text visibility differ, a
 * Bundle of flags lets the holder update part of the item instead of rebinding it.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.calvotro.daysmatter.RecyclerItems

/**
 * isLocalBitmapExists and timestampLocalBitmap take part in the photo content check below, so
 * changing either makes DiffUtil redraw the item.
 */
abstract class AlbumPhotoBaseItem(
    var isLocalBitmapExists: Boolean = false,
    var timestampLocalBitmap: Long = 0L,
    var isRefreshCache: Boolean = false
) : RecyclerItems.BaseItem() {
    /**
     * The size methods treat a null list as empty, so DiffUtil never asks for a position in it.
     */
    class DiffCallBack(
        private val mOldDatas: List<RecyclerItems.BaseItem>?,
        private val mNewDatas: List<RecyclerItems.BaseItem>?
    ) :
        DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (mOldDatas?.get(oldItemPosition) is AlbumPhotoItem && mNewDatas?.get(newItemPosition) is AlbumPhotoItem) {
                val oldItem = mOldDatas[oldItemPosition] as AlbumPhotoItem
                val newItem = mNewDatas[newItemPosition] as AlbumPhotoItem
                return oldItem.photoId == newItem.photoId
            }
            if (mOldDatas?.get(oldItemPosition) is AlbumPhotoAddItem && mNewDatas?.get(newItemPosition) is AlbumPhotoAddItem) {
                return true
            }
            // Mixed pairs, such as a photo against an add tile, reach this equality check and
            // count as the same only if equals says so.
            return mOldDatas?.get(oldItemPosition) == mNewDatas?.get(newItemPosition)
        }

        override fun getOldListSize(): Int {
            return mOldDatas?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return mNewDatas?.size ?: 0
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (mOldDatas?.get(oldItemPosition) is AlbumPhotoItem && mNewDatas?.get(newItemPosition) is AlbumPhotoItem) {
                val oldItem = mOldDatas[oldItemPosition] as AlbumPhotoItem
                val newItem = mNewDatas[newItemPosition] as AlbumPhotoItem
                // A difference here while photoId matches makes DiffUtil call getChangePayload for
                // this pair.
                return oldItem.photoId == newItem.photoId &&
                        oldItem.imageModel?.dateInAlbum == newItem.imageModel?.dateInAlbum &&
                        oldItem.imageModel?.effectInfo == newItem.imageModel?.effectInfo &&
                        oldItem.isSelected == newItem.isSelected &&
                        oldItem.isSelectMode == newItem.isSelectMode &&
                        oldItem.isShowText == newItem.isShowText &&
                        oldItem.isLocalBitmapExists == newItem.isLocalBitmapExists &&
                        oldItem.timestampLocalBitmap == newItem.timestampLocalBitmap
            }
            if (mOldDatas?.get(oldItemPosition) is AlbumPhotoAddItem && mNewDatas?.get(newItemPosition) is AlbumPhotoAddItem) {
                return true
            }
            // DiffUtil only asks this for pairs that areItemsTheSame accepted, so any other pair
            // counts as unchanged.
            return true
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            if (mOldDatas?.get(oldItemPosition) is AlbumPhotoItem && mNewDatas?.get(newItemPosition) is AlbumPhotoItem) {
                val oldItem = mOldDatas[oldItemPosition] as AlbumPhotoItem
                val newItem = mNewDatas[newItemPosition] as AlbumPhotoItem
                val bundle = Bundle()
                // For example, if only isSelected flips, the Bundle holds just the selected flag,
                // while a change in date or effect alone leaves it empty.
                if (oldItem.isSelected != newItem.isSelected) {
                    bundle.putBoolean("PAYLOAD_KEY_SELECTED_CHANGED", true)
                }
                if (oldItem.isSelectMode != newItem.isSelectMode) {
                    bundle.putBoolean("PAYLOAD_KEY_SELECT_MODE_CHANGED", true)
                }
                if (oldItem.isShowText != newItem.isShowText) {
                    bundle.putBoolean("PAYLOAD_KEY_SHOW_TEXT_CHANGED", true)
                }
                // No partial change detected: let the whole item rebind
                if (bundle.size() == 0) {
                    return null
                }
                return bundle
            }
            // Non-photo pairs get the default DiffUtil.Callback payload, which is null, so they
            // rebind fully.
            return super.getChangePayload(oldItemPosition, newItemPosition)
        }

    }
}
