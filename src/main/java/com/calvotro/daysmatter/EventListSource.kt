package com.calvotro.daysmatter

import android.net.Uri
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.models.RealmDateCateModel
import java.io.File

/** Where the category grid finds a category's cover: the category's model in the default Realm. */
object EventListSource {
    fun findCoverModel(categoryId: String): RealmDateCateModel? =
        RealmDateCateModel.getModelById(RealmInstance.getDefaultInstance(), categoryId)

    /** The category's stored custom cover image (as CategoryPageTask reads it), else its cover id's, by default its built-in kind's. */
    fun coverUrlOf(model: RealmDateCateModel): String =
        RealmBackgroundImageModel.getModelByEventId(RealmInstance.getDefaultInstance(), model.categoryId,
            RealmBackgroundImageModel.IMAGE_TYPE_CATEGORY_FG)?.takeIf { it.isLocalImageFileExist }
            ?.let { Uri.fromFile(File(it.path)).toString() }
            ?: DateCardUtils.buildCoverUrl(DateCardUtils.getDefaultCoverId(model))
}
