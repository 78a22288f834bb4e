package com.calvotro.daysmatter

import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.models.RealmDateCateModel
import com.calvotro.daysmatter.models.RealmDateContentModel
import com.calvotro.daysmatter.presenter.ModelPresenter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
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
