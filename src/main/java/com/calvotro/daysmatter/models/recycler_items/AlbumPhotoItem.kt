/*
 * Represents one photo cell in an album list and the view holder that draws it. The item holds the
 * photo id, an optional image model, display flags and callbacks. Its copy methods build new
 * instances with a changed selection or a ready local bitmap. On bind, the holder first sets text
 * visibility and the checkbox. If an image model exists, it starts a background date-card lookup
 * that fills the date texts on the main thread, then loads the preview. Otherwise it clears the
 * texts and resets the photo view. Select mode and the click handler are always set last.
 */
package com.calvotro.daysmatter.models.recycler_items

import android.view.View
import android.widget.CheckBox
import com.calvotro.clover_common.R
import com.calvotro.daysmatter.CalendarUtil
import com.calvotro.daysmatter.DateCardRepository
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.RecyclerItems
import androidx.lifecycle.LifecycleOwner
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.ui.views.DMCPhotoView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

class AlbumPhotoItem(
  val photoId: String,
  val imageModel: RealmBackgroundImageModel? = null,
  val isShowText: Boolean = true,
  var isSelectMode: Boolean = false,
  var isSelected: Boolean = false,
  val onPhotoClickListener: ((String) -> Unit)? = null,
  val onSelectChanged: ((String, Boolean) -> Unit)? = null,
  var lifecycleOwner: LifecycleOwner,
) : AlbumPhotoBaseItem() {

  init {
    // Inherited bitmap-cache fields start from the image model; with no model they start as no
    // local bitmap and timestamp 0.
    isLocalBitmapExists = imageModel?.isLocalImageFileExist ?: false
    timestampLocalBitmap = imageModel?.localImageFileTimestamp ?: 0L
  }

  override fun getLayoutId(): Int = VIEW_TYPE

  /**
   * Copies every constructor field except isSelected, which takes the argument; init derives the
   * cache fields again from the image model.
   */
  fun copy(isSelected: Boolean): AlbumPhotoItem {
    return AlbumPhotoItem(
        photoId,
        imageModel,
        isShowText,
        isSelectMode,
        isSelected,
        onPhotoClickListener,
        onSelectChanged,
        lifecycleOwner)
  }

  /**
   * The values set by init are then overwritten, so this copy reports a local bitmap at the given
   * timestamp and carries isRefreshCache true, which the holder passes to loadPreview.
   */
  fun copyAndSetLocalBitmapReady(
      timestamp: Long): AlbumPhotoItem {
    val item = AlbumPhotoItem(
        photoId,
        imageModel,
        isShowText,
        isSelectMode,
        isSelected,
        onPhotoClickListener,
        onSelectChanged,
        lifecycleOwner)
    item.timestampLocalBitmap = timestamp
    item.isLocalBitmapExists = true
    item.isRefreshCache = true
    return item
  }

  class ViewHolder(itemView: View) : RecyclerItems.ItemViewHolder<AlbumPhotoItem>(itemView) {

    /**
     * Kept so that a lookup started for an earlier item can be cancelled when this recycled view
     * is bound again.
     */
    private var dateJob: Job? = null

    override fun bindTo(itemModel: AlbumPhotoItem) {
      dateJob?.cancel()
      dateJob = null
      setIsShowText(itemModel)
      setChecked(itemModel)
      if (itemModel.imageModel != null) {
        // Look up the date card in the background, then update the texts on the main thread
        dateJob = CoroutineScope(Dispatchers.IO).launch {
          // With no date card, the coroutine ends without touching the texts, so they keep the
          // visibility set by setIsShowText.
          val dateCard =
            DateCardRepository.findDateCard(itemModel.imageModel, true) ?: run {
              Logger.log("AlbumPhotoItem") { "dateCard is null" }
              return@launch
            }
          withContext(Dispatchers.Main) {
            val date = Calendar.getInstance()
            date.timeInMillis = itemModel.imageModel.dateInAlbum
            val s = CalendarUtil.formatDate(itemView.context, date, 17, false)
            setText(R.id.tv_date_in_album, s)
            // The prefix is hidden for out-of-date cards or when text is hidden; the zero-days
            // branch below hides it again in every case.
            if (dateCard.isOutOfDate() || !itemModel.isShowText) {
              setVisible(R.id.tv_describe_prefix, false)
            } else {
              setVisible(R.id.tv_describe_prefix, true)
            }
            // For example, days 0 clears tv_date and shows the today label when text is on, while
            // days 12 writes "12" and hides the today label.
            if (dateCard.days == 0) {
              setText(R.id.tv_date, null)
              setVisible(R.id.tv_today, itemModel.isShowText)
              setVisible(R.id.tv_describe_prefix, false)
            } else {
              setText(R.id.tv_date, dateCard.days.toString())
              setVisible(R.id.tv_today, false)
            }
          }
        }

        // The preview load starts at once and does not wait for the date lookup.
        val dmcPhotoView = getView(R.id.dpv) as DMCPhotoView
        dmcPhotoView.loadPreview(itemModel.imageModel,
            5,
            itemModel.isRefreshCache,
            itemModel.lifecycleOwner)
      } else {
        Logger.log("AlbumPhotoItem") { "imageModel is null" }
        setText(R.id.tv_date_in_album, null)
        setText(R.id.tv_date, null)
        val dmcPhotoView = getView(R.id.dpv) as DMCPhotoView
        dmcPhotoView.reset()
      }
      // This runs in both branches; the click listener captures this itemModel and is replaced on
      // each bind.
      setSelectMode(itemModel)
    }

    fun setChecked(itemModel: AlbumPhotoItem) {
      val checkBox = getView(R.id.checkbox) as CheckBox
      checkBox.isChecked = itemModel.isSelected
    }

    fun setIsShowText(itemModel: AlbumPhotoItem) {
      setVisible(R.id.tv_describe_prefix, itemModel.isShowText)
      setVisible(R.id.tv_date, itemModel.isShowText)
      setVisible(R.id.tv_date_in_album, itemModel.isShowText)
      setVisible(R.id.tv_today, itemModel.isShowText)
    }

    fun setSelectMode(itemModel: AlbumPhotoItem) {
      if (itemModel.isSelectMode) {
        setVisible(R.id.checkbox, true)
        val checkBox = getView(R.id.checkbox) as CheckBox
        checkBox.isChecked = itemModel.isSelected
      } else {
        setVisible(R.id.checkbox, false)
      }

      ViewUtils.setOnClickListener(itemView) {
        if (itemModel.isSelectMode) {
          val checkBox = getView(R.id.checkbox) as CheckBox
          // The checkbox is flipped first, and its new state is written into the item and reported
          // with the photo id.
          checkBox.isChecked = !checkBox.isChecked
          itemModel.isSelected = checkBox.isChecked
          itemModel.onSelectChanged?.invoke(itemModel.photoId, checkBox.isChecked)
        } else {
          // Outside select mode, a click is reported only when the item has an image model.
          if (itemModel.imageModel != null)
            itemModel.onPhotoClickListener?.invoke(itemModel.photoId)
        }
      }
    }
  }

  companion object {
    const val VIEW_TYPE = R.layout.item_album_photo

    const val PAYLOAD_KEY_SHOW_TEXT_CHANGED = "PAYLOAD_KEY_SHOW_TEXT_CHANGED"
    const val PAYLOAD_KEY_SELECT_MODE_CHANGED = "PAYLOAD_KEY_SELECT_MODE_CHANGED"
    const val PAYLOAD_KEY_SELECTED_CHANGED = "PAYLOAD_KEY_SELECTED_CHANGED"
  }
}
