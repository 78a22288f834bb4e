package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.models.RealmDateCateModel
import com.calvotro.daysmatter.models.RealmDateContentModel
import com.calvotro.daysmatter.presenter.ModelPresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import java.io.File

/** The file of an image model: its path when the file is there, else null. */
object BackgroundPathResolver {
    @JvmStatic
    fun resolvePath(model: RealmBackgroundImageModel?): String? =
        model?.path?.takeIf { File(it).isFile }

    /** Whether categoryId names a category stored on this device. */
    @JvmStatic
    fun isLocalCategory(categoryId: String?): Boolean = categoryId != null &&
        RealmInstance.getDefaultInstance().use { RealmDateCateModel.isModelExist(it, categoryId) }

    /** Where the editors read and write the stored models off the main thread. */
    @JvmStatic
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Saves iconId (null: no icon) as the event's icon (EditIconActivity) and drops the cached
     * cards; an unknown event id changes nothing.
     */
    @JvmStatic
    fun resolve(eventId: String, iconId: String?) = update(eventId) { it.iconId = iconId }

    /** Saves colorId as the event's card colour (EditColorActivity), as resolve saves the icon. */
    @JvmStatic
    fun resolveBackground(eventId: String, colorId: String?) = update(eventId) { it.colorId = colorId }

    /** Saves the title highlight's id (null: none) on the event (EditColorActivity). */
    @JvmStatic
    fun resolveHighlight(eventId: String, highlightId: String?) = update(eventId) { it.highlightId = highlightId }

    /** Where the album manager deletes its photos one by one. */
    @JvmStatic
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** Deletes the album photos of the ids (stored models and files); the screens showing albums refresh. */
    @JvmStatic
    fun deletePhotos(context: Context, photoIds: List<String>) {
        RealmInstance.getDefaultInstance().use { realm ->
            for (id in photoIds) {
                val path = CamPresenter(context.applicationContext).getPhoto(id)?.path
                RealmBackgroundImageModel.deleteModelByImageId(context, realm, id, false)
                path?.let { File(it).delete() }
            }
        }
        EventBus.getDefault().post(EventBusMessageInvalidateCache())
    }

    /** Restores deleted album photos: this version keeps no deleted photos, so the albums are only refreshed. */
    @JvmStatic
    fun restorePhotos(context: Context, photoIds: List<String>) {
        EventBus.getDefault().post(EventBusMessageInvalidateCache())
    }

    private fun update(eventId: String, change: (RealmDateContentModel) -> Unit) {
        val realm = RealmInstance.getDefaultInstance()
        try {
            val model = RealmDateContentModel.getModelByIdNotManaged(realm, eventId) ?: return
            change(model)
            RealmDateContentModel.saveSync(BaseRealm.applicationContext, realm, model)
            // The cards shown anywhere are rebuilt from the store.
            ModelPresenter.invalidateCache(BaseRealm.applicationContext)
        } finally {
            realm.close()
        }
    }
}
