/*
 * Describes one photo card in the album page list and binds it to its row. The card shows title,
 * day count and date only when text is enabled, and it loads a preview from the image model or
 * resets the image view when there is none. The constructor derives the local bitmap flag and
 * timestamp from the image model. copyAndSetLocalBitmapReady produces a changed copy once a bitmap
 * is ready, which the diff callback then sees as new content. Clicks pass the photo id to the
 * item's listener.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import com.calvotro.daysmatter.OneArgAction
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RecyclerItems
import androidx.lifecycle.LifecycleOwner
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.ui.views.DMCPhotoView

class AlbumPagePhotoItem : AlbumPhotoBaseItem {

    companion object {
        const val VIEW_TYPE = R.layout.item_day_album_page_photo
        private const val TAG = "AlbumPagePhotoItem"
    }
    var lifecycleOwner: LifecycleOwner
    val photoId:String?
    val imageModel:RealmBackgroundImageModel?
    val isShowText:Boolean
    val title:String
    val dayNumber:Int?
    val date:String?
    val onPhotoClickListener: OneArgAction<String, Unit>
    constructor(photoId:String?,
                imageModel:RealmBackgroundImageModel? = null,
                isShowText:Boolean = true,
                title:String,
                dayNumber:Int?,
                date:String?,
                onPhotoClickListener: OneArgAction<String, Unit>,
                lifecycleOwner: LifecycleOwner) : super() {
        this.photoId = photoId
        this.imageModel = imageModel
        this.isShowText = isShowText
        this.title = title
        this.dayNumber = dayNumber
        this.date = date
        this.onPhotoClickListener = onPhotoClickListener
        this.lifecycleOwner = lifecycleOwner
        // With no image model the flag is false and the timestamp is 0.
        this.isLocalBitmapExists = imageModel?.isLocalImageFileExist() == true
        this.timestampLocalBitmap = imageModel?.localImageFileTimestamp ?: 0
    }

    /**
     * Builds a fresh item instead of changing this one, so the old and new lists hold distinct
     * objects and the diff sees the new timestamp. The copy also sets isRefreshCache, which bind
     * passes on to loadPreview.
     */
    fun copyAndSetLocalBitmapReady(timestampLocalBitmap: Long): AlbumPagePhotoItem{
        val item = AlbumPagePhotoItem(this.photoId, this.imageModel, this.isShowText, this.title, this.dayNumber, this.date, this.onPhotoClickListener, this.lifecycleOwner)
        item.timestampLocalBitmap = timestampLocalBitmap
        item.isLocalBitmapExists = true
        item.isRefreshCache = true
        return item
    }

    override fun getLayoutId() = VIEW_TYPE

    class ViewHolder : RecyclerItems.ItemViewHolder<AlbumPagePhotoItem>{
        constructor(itemView: View) : super(itemView)
        override fun bindTo(itemModel: AlbumPagePhotoItem) {
            // Visibility is set on every bind, whichever way the flag goes, so a recycled holder
            // does not keep the text setting of a previous row.
            setVisible(R.id.view_day_photo_card_text, itemModel.isShowText)
            setVisible(R.id.tv_day_photo_card_days, itemModel.isShowText)
            setVisible(R.id.tv_day_photo_card_date, itemModel.isShowText)
            if (itemModel.isShowText){
                setText(R.id.view_day_photo_card_text, itemModel.title)
                itemModel.dayNumber?.let { dayNumber ->
                    setText(R.id.tv_day_photo_card_days, dayNumber.toString())
                }
                itemModel.date?.let { date ->
                    setText(R.id.tv_day_photo_card_date, date)
                }
            }
            // Resetting when there is no image model keeps a recycled card from showing another
            // row's photo.
            if (itemModel.imageModel != null) {
                (getView(R.id.view_day_photo_card_image) as DMCPhotoView).loadPreview(itemModel.imageModel, 5, itemModel.isRefreshCache, itemModel.lifecycleOwner)
            } else {
                (getView(R.id.view_day_photo_card_image) as DMCPhotoView).reset()
            }

            // Rows without a photoId get no click listener, and any earlier one is cleared.
            if (itemModel.photoId == null) itemView.setOnClickListener(null)
            itemModel.photoId?.let { photoId ->
                ViewUtils.setClickListener(itemView) {
                    onPhotoClick(itemModel, it)
                }
            }
        }
        private fun onPhotoClick(item: AlbumPagePhotoItem, v: View){
            // Reached only when photoId is non-null, because the listener is attached inside the
            // let above.
            item.onPhotoClickListener.invoke(item.photoId?:"")
        }
    }
}
