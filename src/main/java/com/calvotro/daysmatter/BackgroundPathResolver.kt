package com.calvotro.daysmatter

import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.models.RealmDateContentModel
import com.calvotro.daysmatter.presenter.ModelPresenter
import java.io.File

/** The file of an image model: its path when the file is there, else null. */
object BackgroundPathResolver {
    @JvmStatic
    fun resolvePath(model: RealmBackgroundImageModel): String? =
        model.path?.takeIf { File(it).isFile }

    /**
     * Saves iconId (null: no icon) as the event's icon (EditIconActivity) and drops the cached
     * cards; an unknown event id changes nothing.
     */
    @JvmStatic
    fun resolve(eventId: String, iconId: String?) {
        val realm = RealmInstance.getDefaultInstance()
        try {
            val model = RealmDateContentModel.getModelByIdNotManaged(realm, eventId) ?: return
            model.iconId = iconId
            RealmDateContentModel.saveSync(BaseRealm.applicationContext, realm, model)
            // The cards shown anywhere are rebuilt from the store.
            ModelPresenter.invalidateCache(BaseRealm.applicationContext)
        } finally {
            realm.close()
        }
    }
}
