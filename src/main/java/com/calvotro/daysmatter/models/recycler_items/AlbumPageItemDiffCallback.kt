/*
 * Tells DiffUtil how two snapshots of the album page list relate, so the adapter updates only the
 * rows that changed. Both checks first reject pairs whose view types differ, then pick a rule by
 * class: cover items match on event id, timeline items on stable id, photo items on photo id, and
 * info items always match. The contents check then compares each class's displayed fields. Any
 * same-type pair of another class counts as the same row and as unchanged.
 */
package com.calvotro.daysmatter.models.recycler_items

import androidx.recyclerview.widget.DiffUtil
import com.calvotro.daysmatter.RecyclerItems

class AlbumPageItemDiffCallback : DiffUtil.Callback {

    /**
     * Either list may be null; the size methods then report 0, so DiffUtil asks for no positions
     * in that list.
     */
    private val mOldDatas: List<RecyclerItems.BaseItem>?
    private val mNewDatas: List<RecyclerItems.BaseItem>?

    constructor(oldrows: List<RecyclerItems.BaseItem>?, newrows: List<RecyclerItems.BaseItem>?) : super() {
        mOldDatas = oldrows
        mNewDatas = newrows
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Comparing view types first means a cover row and a photo row are never matched, even if
        // their ids happen to be equal.
        if (mOldDatas?.get(oldItemPosition)?.itemViewType != mNewDatas?.get(newItemPosition)?.itemViewType){
            return false
        }

        // Identity uses only each class's key field, so a row whose title or image changes is
        // still matched and handed to areContentsTheSame rather than removed and inserted again.
        if (mOldDatas?.get(oldItemPosition) is AlbumPageCoverEventItem
            && mNewDatas?.get(newItemPosition) is AlbumPageCoverEventItem){
            (mOldDatas?.get(oldItemPosition) as AlbumPageCoverEventItem).let {old ->
                (mNewDatas?.get(newItemPosition) as AlbumPageCoverEventItem).let{ new ->
                    return (old.eventId == new.eventId)
                }
            }
        } else if (mOldDatas?.get(oldItemPosition) is AlbumPageTimelineItem
            && mNewDatas?.get(newItemPosition) is AlbumPageTimelineItem){
            (mOldDatas?.get(oldItemPosition) as AlbumPageTimelineItem).let {old ->
                (mNewDatas?.get(newItemPosition) as AlbumPageTimelineItem).let{ new ->
                    return (old.stableId == new.stableId)
                }
            }
        } else if (mOldDatas?.get(oldItemPosition) is AlbumPagePhotoItem
            && mNewDatas?.get(newItemPosition) is AlbumPagePhotoItem){
            (mOldDatas?.get(oldItemPosition) as AlbumPagePhotoItem).let {old ->
                (mNewDatas?.get(newItemPosition) as AlbumPagePhotoItem).let{ new ->
                    return (old.photoId == new.photoId)
                }
            }
        } else if (mOldDatas?.get(oldItemPosition) is AlbumPageInfoItem
            && mNewDatas?.get(newItemPosition) is AlbumPageInfoItem){
            (mOldDatas?.get(oldItemPosition) as AlbumPageInfoItem).let {old ->
                (mNewDatas?.get(newItemPosition) as AlbumPageInfoItem).let{ new ->
                    return true
                }
            }
        }

        // Reached for same-type pairs of classes not listed above, which are then treated as the
        // same row.
        return true
    }

    override fun getOldListSize(): Int {
        return mOldDatas?.size?:0
    }

    override fun getNewListSize(): Int {
        return mNewDatas?.size?:0
    }

    /**
     * Photo rows compare the local bitmap flag and timestamp: an item from
     * copyAndSetLocalBitmapReady(1700) checked against the original with timestamp 0 differs in
     * timestamp, so the row is rebound and its preview reloaded.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (mOldDatas?.get(oldItemPosition)?.itemViewType != mNewDatas?.get(newItemPosition)?.itemViewType){
            return false
        }

        // DiffUtil calls this only for pairs that areItemsTheSame accepted, and a false result
        // makes the adapter rebind that row. For a cover item, the image is compared by
        // imageModel's imageId, so a new model object with the same id does not count as a change.
        if (mOldDatas?.get(oldItemPosition) is AlbumPageCoverEventItem
            && mNewDatas?.get(newItemPosition) is AlbumPageCoverEventItem){
            (mOldDatas?.get(oldItemPosition) as AlbumPageCoverEventItem).let {old ->
                (mNewDatas?.get(newItemPosition) as AlbumPageCoverEventItem).let{ new ->
                    return (old.eventId == new.eventId &&
                            old.photoId == new.photoId &&
                            old.title == new.title &&
                            old.daysNumber == new.daysNumber &&
                            old.subtitle == new.subtitle &&
                            old.photos == new.photos &&
                            old.imageModel?.imageId == new.imageModel?.imageId &&
                            old.isLocalBitmapExists == new.isLocalBitmapExists &&
                            old.timestampLocalBitmap == new.timestampLocalBitmap)
                }
            }
        } else if (mOldDatas?.get(oldItemPosition) is AlbumPageTimelineItem
            && mNewDatas?.get(newItemPosition) is AlbumPageTimelineItem){
            (mOldDatas?.get(oldItemPosition) as AlbumPageTimelineItem).let {old ->
                (mNewDatas?.get(newItemPosition) as AlbumPageTimelineItem).let{ new ->
                    return (old.stableId == new.stableId &&
                            old.subTitle == new.subTitle)
                }
            }
        } else if (mOldDatas?.get(oldItemPosition) is AlbumPagePhotoItem
            && mNewDatas?.get(newItemPosition) is AlbumPagePhotoItem){
            (mOldDatas?.get(oldItemPosition) as AlbumPagePhotoItem).let {old ->
                (mNewDatas?.get(newItemPosition) as AlbumPagePhotoItem).let{ new ->
                    return (old.photoId == new.photoId
                            && old.title == new.title
                            && old.dayNumber == new.dayNumber
                            && old.date == new.date
                            && old.isShowText == new.isShowText
                            && old.isLocalBitmapExists == new.isLocalBitmapExists
                            && old.timestampLocalBitmap == new.timestampLocalBitmap
                            )
                }
            }
        } else if (mOldDatas?.get(oldItemPosition) is AlbumPageInfoItem
            && mNewDatas?.get(newItemPosition) is AlbumPageInfoItem){
            (mOldDatas?.get(oldItemPosition) as AlbumPageInfoItem).let {old ->
                (mNewDatas?.get(newItemPosition) as AlbumPageInfoItem).let{ new ->
                    // 视图类型 INFO 不需要更新内容
                    return true
                }
            }
        }
        // Same-type pairs of classes not listed above are reported unchanged, so DiffUtil does not
        // rebind them.
        return true
    }
}
