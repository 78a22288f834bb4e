/*
 * Opens the video export screen for the current event. On click it reads the event's date card by
 * id from the default realm, turns each of the event's photos into an album item measured against
 * the card's due date, and starts VideoExportActivity with the card and the item list as extras.
 * The work runs in the activity's lifecycle scope.
 */
package com.calvotro.daysmatter

import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.calvotro.daysmatter.ui.activity.CamEventActivity
import com.calvotro.daysmatter.ui.activity.VideoExportActivity
import kotlinx.coroutines.launch

/**
 * The album screen's share button: the album becomes a video, the export screen (VideoExportActivity)
 * opened on the event's card with the album's photos ("video_export_album_item_snapshots").
 */
class PickButtonHandler(val activity: CamEventActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Without an event id the click is ignored.
        val eventId = activity.eventId ?: return
        activity.lifecycleScope.launch {
            // `use` closes the realm once the card is read; a missing card ends the coroutine
            // without opening any screen.
            val card = RealmInstance.getDefaultInstance().use { DateCardUtils.getDateCardById(it, eventId) } ?: return@launch
            // A card with no due date passes 0 to albumItemOf.
            val due = card.dueDate?.time ?: 0L
            val photos = CamPresenter(activity.applicationContext).getPhotos(eventId)
            // Copied into an ArrayList because putParcelableArrayListExtra takes one.
            val items = ArrayList(photos.map { VideoExportViewModel.albumItemOf(it, due) })
            activity.startActivity(
                Intent(activity, VideoExportActivity::class.java)
                    .putExtra("video_export_date_card", card as Parcelable)
                    .putParcelableArrayListExtra("video_export_album_item_snapshots", items),
            )
        }
    }
}
