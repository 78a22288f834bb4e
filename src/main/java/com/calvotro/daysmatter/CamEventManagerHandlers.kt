package com.calvotro.daysmatter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.calvotro.daysmatter.models.recycler_items.AlbumManageEmptyItem
import com.calvotro.daysmatter.models.recycler_items.AlbumPhotoItem
import com.calvotro.daysmatter.ui.activity.CamEventManagerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The album manager's parts (CamEventManagerActivity): its grid adapter, the grid's load and the
// bottom bar's buttons. MANAGER_MODE 0 manages an album (share or delete the selected photos),
// 1 selects photos for a caller (ARG_SELECTED_PHOTO_IDS comes back), 2 restores deleted ones, 3
// selects as 1 does for the video export, up to ARG_VIDEO_SELECTION_LIMIT photos.

/** The grid's adapter: the items are AlbumPhotoItem rows, or one AlbumManageEmptyItem. */
class PhotoSelectAdapter(factory: RecyclerItems.Factory) : RecyclerItems(factory)

/** Makes the grid's holders by view type (the rows' layout ids). */
class PhotoItemListener(val activity: CamEventManagerActivity) : RecyclerItems.Factory(activity) {
    override fun createViewHolder(itemView: View, viewType: Int): RecyclerItems.ItemViewHolder<*> =
        if (viewType == AlbumManageEmptyItem.VIEW_TYPE) AlbumManageEmptyItem.ViewHolder(itemView) else AlbumPhotoItem.ViewHolder(itemView)
}

/** A photo takes one of the grid's columns; the empty row takes the whole line. */
class PhotoSpanSizeLookup(val activity: CamEventManagerActivity, val layoutManager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (activity.photoItems.getOrNull(position) is AlbumPhotoItem) 1 else layoutManager.spanCount
}

/** Reads the event's album photos into the grid, the selection kept (ARG_SELECTED_PHOTO_IDS at the start). */
fun LoadPhotosTask(activity: CamEventManagerActivity): suspend CoroutineScope.() -> Unit = {
    val eventId = activity.eventId
    val photos = if (eventId == null) emptyList() else CamPresenter(activity.applicationContext).getPhotos(eventId)
    val items: List<RecyclerItems.BaseItem> = photos.map { photo ->
        AlbumPhotoItem(
            photo.imageId, photo, isSelectMode = true, isSelected = photo.imageId in activity.selectedPhotoIds,
            onSelectChanged = { id, selected -> onPhotoSelected(activity, id, selected) }, lifecycleOwner = activity,
        )
    }.ifEmpty { listOf(AlbumManageEmptyItem()) }
    activity.photoItems = items
    val adapter = activity.binding.recyclerView.adapter as RecyclerItems
    adapter.items = items
    adapter.notifyDataSetChanged()
    activity.updateButtons()
}

/** A tapped photo's new state goes into the selection (one past the limit is not taken: the grid is read again); the buttons follow the count. */
fun onPhotoSelected(activity: CamEventManagerActivity, photoId: String, selected: Boolean) {
    activity.selectedPhotoIds.remove(photoId)
    if (selected && activity.selectedPhotoIds.size >= activity.selectionLimit) return activity.reloadItems()
    if (selected) activity.selectedPhotoIds.add(photoId)
    activity.updateButtons()
}

/** The screen's first state: the buttons as the mode shows them before the photos are read. */
fun InitTask(activity: CamEventManagerActivity): suspend CoroutineScope.() -> Unit = {
    activity.updateButtons()
}

/** Deletes one photo (its stored model and file) on the resolver's dispatcher. */
fun DeletePhotoTask(context: Context, photoId: String): suspend CoroutineScope.() -> Unit = {
    BackgroundPathResolver.deletePhotos(context, listOf(photoId))
}

/** The screen's content below the status bar and its bottom bar above the navigation bar. */
class WindowInsetsCallback(val kind: Int, val activity: CamEventManagerActivity) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(top: Int, left: Int, right: Int, bottom: Int) {
        activity.binding.root.setPadding(left, top, right, 0)
        activity.binding.bottomLayout.setPadding(0, 0, 0, bottom)
    }
}

/** The decor view whose insets the manager's insets controller works on. */
class SoftwareKeyboardController(val view: View)

/** Watches the album for the manager: a change reloads the grid. */
class DataObserver(val activity: CamEventManagerActivity) : () -> Unit {
    override fun invoke() = activity.reloadItems()
}

/** The manager's back action (kind 0): closes the screen. */
class ClickHandler(val kind: Int, val activity: CamEventManagerActivity) : View.OnClickListener {
    override fun onClick(view: View?) = activity.finish()
}

/** Mode 0's delete: the selected photos leave the album. */
class DeleteButtonClickListener(val activity: CamEventManagerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.lifecycleScope.launch { CamEventManagerActivity.DeleteSelectedPhotosCoroutine(activity).run() }
    }
}

/** Mode 0's share: the selected photos' cards go to the share screen. */
class PrimaryButtonClickListener(val activity: CamEventManagerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.lifecycleScope.launch { CamEventManagerActivity.ShareSelectedCoroutine(activity).run() }
    }
}

/** Mode 1's (and 3's) done: the selected photo ids go back to the caller. */
class ManagePrimaryClickListener(val kind: Int, val activity: CamEventManagerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val ids = ArrayList(activity.getSelectedItems().map { it.photoId })
        activity.setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("ARG_SELECTED_PHOTO_IDS", ids))
        activity.finish()
    }
}

/** Mode 1's other button: back to the caller with no selection. */
class ManageSecondaryClickListener(val kind: Int, val activity: CamEventManagerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}

/** Mode 1's delete where only the primary button shows: the selected photos are deleted one by one. */
class NoSecondaryDeleteClickListener(val kind: Int, val activity: CamEventManagerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.lifecycleScope.launch { CamEventManagerActivity.DeletePhotoEachCoroutine(activity).run() }
    }
}

/** Mode 1's delete where only the secondary button shows. */
class NoPrimaryDeleteClickListener(val kind: Int, val activity: CamEventManagerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.lifecycleScope.launch { CamEventManagerActivity.DeletePhotoEachCoroutine(activity).run() }
    }
}

/** Mode 2's restore of the selected photos. */
class RestoreButtonClickListener(val kind: Int, val activity: CamEventManagerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.lifecycleScope.launch { CamEventManagerActivity.RestoreSelectedCoroutine(activity).run() }
    }
}

/** Mode 2's delete: the selected photos are deleted for good. */
class RestoreModeDeleteClickListener(val kind: Int, val activity: CamEventManagerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.lifecycleScope.launch { CamEventManagerActivity.DeletePhotoEachCoroutine(activity).run() }
    }
}

/** Selects every photo, or none when all are selected. */
class SelectAllClickListener(val kind: Int, val activity: CamEventManagerActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val adapter = activity.binding.recyclerView.adapter as RecyclerItems
        val photos = activity.photoItems.filterIsInstance<AlbumPhotoItem>()
        val select = photos.any { !it.isSelected }
        activity.photoItems = activity.photoItems.map { if (it is AlbumPhotoItem) it.copy(select) else it }
        activity.selectedPhotoIds = if (select) ArrayList(photos.map { it.photoId }) else ArrayList()
        adapter.items = activity.photoItems
        adapter.notifyDataSetChanged()
        activity.updateButtons()
    }
}
