package com.calvotro.daysmatter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import io.realm.RealmQuery
import java.io.File
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

/**
 * The photo albums of events: an album photo is a RealmBackgroundImageModel of type
 * IMAGE_TYPE_ALBUM_PHOTO whose file is a copy of the picked image under files/album/. context: the
 * application's (the screens were given one by injection).
 */
class CamPresenter(val context: Context) {

    /** How many of the count picked images may be saved: all of them. */
    fun processPhotos(activity: Activity, count: Int, view: View): Int = count

    /**
     * Copies the image into the app's files and stores it in the event's album at the calendar's day
     * (now when null); the screens showing albums are told to refresh.
     */
    fun savePhoto(uri: Uri, eventId: String, calendar: Calendar?) {
        val model = RealmBackgroundImageModel()
        val file = File(File(context.filesDir, "album").apply { mkdirs() }, model.imageId)
        context.contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        model.setEventId(eventId).setPath(file.path).setType(RealmBackgroundImageModel.IMAGE_TYPE_ALBUM_PHOTO)
        model.dateInAlbum = (calendar ?: Calendar.getInstance()).timeInMillis
        RealmInstance.getDefaultInstance().use { realm ->
            RealmBackgroundImageModel.saveSync(context, realm, model, true)
        }
        EventBus.getDefault().post(EventBusMessageInvalidateCache())
    }

    /** The event's album photos, oldest first. */
    fun getPhotos(eventId: String): List<RealmBackgroundImageModel> =
        RealmInstance.getDefaultInstance().use { realm ->
            val query = RealmQuery(realm, RealmBackgroundImageModel::class.java)
            query.OooO0o0("eventId", eventId)
            query.OooO0Oo("type", RealmBackgroundImageModel.IMAGE_TYPE_ALBUM_PHOTO)
            query.OooO0o().map { realm.copyFromRealm(it) }.sortedBy { it.dateInAlbum }
        }
}
