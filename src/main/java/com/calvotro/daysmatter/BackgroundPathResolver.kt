package com.calvotro.daysmatter

import com.calvotro.daysmatter.models.RealmDateContentModel
import com.calvotro.daysmatter.presenter.ModelPresenter

/** Stores the look picked for an event (EditIconActivity's icon) on the stored event. */
object BackgroundPathResolver {
    /** Saves iconId (null: no icon) as the event's icon and drops the cached cards; an unknown event id changes nothing. */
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
