package com.calvotro.daysmatter

import com.calvotro.daysmatter.models.RealmDateCateModel

/** Where the category grid finds a category's cover: the category's model in the default Realm. */
object EventListSource {
    fun findCoverModel(categoryId: String): RealmDateCateModel? =
        RealmDateCateModel.getModelById(RealmInstance.getDefaultInstance(), categoryId)

    /** The category's stored cover, else the default of its built-in kind. */
    fun coverUrlOf(model: RealmDateCateModel): String =
        DateCardUtils.buildCoverUrl(DateCardUtils.getDefaultCoverId(model))
}
