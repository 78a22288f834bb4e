package com.calvotro.daysmatter

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.calvotro.daysmatter.models.DMStickerData
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import io.realm.RealmQuery
import java.io.File
import java.util.Calendar
import java.util.Date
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

    /** An album photo by its image id, or null. */
    fun getPhoto(imageId: String): RealmBackgroundImageModel? =
        RealmInstance.getDefaultInstance().use { realm ->
            val query = RealmQuery(realm, RealmBackgroundImageModel::class.java)
            query.OooO0o0("imageId", imageId)
            query.OooO0o().firstOrNull()?.let { realm.copyFromRealm(it) }
        }

    companion object {
        /**
         * What a sticker on the photo shows: its event's name and dates, and the photo's day (millis).
         * Null without a photo or when its event is gone.
         */
        @JvmStatic
        fun fetchStickerData(image: RealmBackgroundImageModel?, userId: String?, imageMillis: Long): DMStickerData? {
            val eventId = image?.eventId ?: return null
            val card = RealmInstance.getDefaultInstance().use { DateCardUtils.getDateCardById(it, eventId) } ?: return null
            return DMStickerData(card.title, card.dueDate, card.isIncludeDueDate, card.endDate, Date(imageMillis))
        }

        /** Shows a picture from the app's assets ("assets://" addresses) or from a file. */
        @JvmStatic
        fun loadImage(imageView: ImageView, url: String) {
            val bitmap = if (url.startsWith("assets://")) {
                imageView.context.assets.open(url.removePrefix("assets://")).use { BitmapFactory.decodeStream(it) }
            } else {
                BitmapFactory.decodeFile(url)
            }
            imageView.setImageBitmap(bitmap)
        }
    }
}
