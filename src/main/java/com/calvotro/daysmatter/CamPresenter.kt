package com.calvotro.daysmatter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.calvotro.clover_app.models.CLStickerTemplateModel
import com.calvotro.daysmatter.models.DMStickerData
import com.calvotro.daysmatter.models.recycler_items.AlbumPageCoverEventItem
import com.calvotro.daysmatter.models.recycler_items.AlbumPagePhotoItem
import com.calvotro.daysmatter.models.EffectInfoData
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import com.calvotro.daysmatter.models.MetaData
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import io.realm.RealmQuery
import java.io.File
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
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
            query.equalTo("eventId", eventId)
            query.equalTo("type", RealmBackgroundImageModel.IMAGE_TYPE_ALBUM_PHOTO)
            query.findAll().map { realm.copyFromRealm(it) }.sortedBy { it.dateInAlbum }
        }

    /**
     * The album list's rows: for each event with album photos, its cover (the first photo) and then
     * its photos, newest event first. A tapped photo goes to photoListener, tagged on containerView;
     * a cover's row opens its event itself (coverListener is the list's own copy of that action).
     */
    fun loadAlbumItems(
        activity: AppCompatActivity,
        containerView: View,
        coverListener: View.OnClickListener,
        photoListener: View.OnLongClickListener
    ): List<RecyclerItems.BaseItem> = RealmInstance.getDefaultInstance().use { realm ->
        val query = RealmQuery(realm, RealmBackgroundImageModel::class.java)
        query.equalTo("type", RealmBackgroundImageModel.IMAGE_TYPE_ALBUM_PHOTO)
        val photos = query.findAll().map { realm.copyFromRealm(it) }.sortedBy { it.dateInAlbum }
        val items = ArrayList<RecyclerItems.BaseItem>()
        photos.groupBy { it.eventId }.entries.reversed().forEach { (eventId, eventPhotos) ->
            val card = eventId?.let { DateCardUtils.getDateCardById(realm, it) } ?: return@forEach
            val date = card.dueDate?.let { DateFormat.getDateInstance().format(it) } ?: ""
            items.add(AlbumPageCoverEventItem(eventId, eventPhotos[0].imageId, card.title ?: "", date,
                eventPhotos.size, card.days, card.isOutOfDate(), eventPhotos[0], activity))
            eventPhotos.forEach { photo ->
                lateinit var item: AlbumPagePhotoItem
                item = AlbumPagePhotoItem(photo.imageId, photo, true, card.title ?: "", null, date, { _ ->
                    containerView.tag = item
                    photoListener.onLongClick(containerView)
                    Unit
                }, activity)
                items.add(item)
            }
        }
        items
    }

    /** An album photo by its image id, or null. */
    fun getPhoto(imageId: String): RealmBackgroundImageModel? =
        RealmInstance.getDefaultInstance().use { realm ->
            val query = RealmQuery(realm, RealmBackgroundImageModel::class.java)
            query.equalTo("imageId", imageId)
            query.findAll().firstOrNull()?.let { realm.copyFromRealm(it) }
        }

    /** The album photo of the id as the viewer shows it (null when there is none). */
    fun imageFlow(imageId: String?): Flow<RealmBackgroundImageModel?> = flow { emit(imageId?.let(::getPhoto)) }

    /** The photo's original bitmap (the sizes are the wanted ones, 0 for the file's own). */
    fun loadBitmap(imageId: String, width: Int, height: Int): Bitmap? =
        getPhoto(imageId)?.let(BackgroundPathResolver::resolvePath)?.let { BitmapFactory.decodeFile(it) }

    /** The photo with its stored effects (crop, rotation, filter). */
    suspend fun setFilterForPicture(imageId: String, hdr: Boolean, size: ImageSize2): Bitmap? =
        withContext(Dispatchers.IO) {
            val model = getPhoto(imageId) ?: return@withContext null
            val bitmap = loadBitmap(imageId, size.width, size.height) ?: return@withContext null
            FilterList.render(context, bitmap, model.effectInfoModel?.effectInfo, model.metaDataModel)
        }

    /** The photo with its effects and, over it, the sticker the provider draws. */
    suspend fun setStickerForPicture(
        imageId: String, hdr: Boolean, size: ImageSize2,
        stickerBitmap: suspend () -> Bitmap?, template: CLStickerTemplateModel?,
    ): Bitmap? {
        val photo = setFilterForPicture(imageId, hdr, size) ?: return null
        val sticker = stickerBitmap() ?: return photo
        val result = photo.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(sticker, null, Rect(0, 0, result.width, result.height), null)
        return result
    }

    /** The file an album photo's edited picture is saved in, beside the original. */
    fun editedFile(imageId: String): File = File(File(context.filesDir, "album"), "$imageId.edited.png")

    /**
     * Stores an edited photo: its effects and sizes in the album, and the picture they give (from the
     * original file) in its edited file; the album screens are told to refresh.
     */
    fun saveEdited(model: RealmBackgroundImageModel, effectInfoData: EffectInfoData, metaData: MetaData?) {
        model.effectInfoModel = effectInfoData
        model.metaDataModel = metaData
        RealmInstance.getDefaultInstance().use { realm ->
            RealmBackgroundImageModel.saveSync(context, realm, model, true)
        }
        val original = BitmapFactory.decodeFile(model.path) ?: return
        val edited = FilterList.render(context, original, effectInfoData.effectInfo, metaData)
        editedFile(model.imageId).outputStream().use { edited.compress(Bitmap.CompressFormat.PNG, 100, it) }
        EventBus.getDefault().post(EventBusMessageInvalidateCache())
    }

    companion object {
        /** The app's sync status (CloudSyncManager.getSyncStatus): 0 while sync is off. */
        @JvmStatic
        fun checkState(): Int = CloudSyncManager.getSyncStatus(BaseRealm.applicationContext)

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
