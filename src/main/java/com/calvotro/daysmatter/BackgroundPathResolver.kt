package com.calvotro.daysmatter

import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import java.io.File

/** The file of an image model: its path when the file is there, else null. */
object BackgroundPathResolver {
    @JvmStatic
    fun resolvePath(model: RealmBackgroundImageModel): String? =
        model.path?.takeIf { File(it).isFile }
}
