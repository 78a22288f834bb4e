/*
 * Sticker input data with read-only fields; includeDueDate has a default but the parameters after
 * it don't, so skipping it needs named arguments.
 */
package com.calvotro.clover_app.models

import com.calvotro.daysmatter.StickerSupport
import java.util.Date

open class CLStickerData(val eventName: String,
                        val dueDate: Date,
                         val includeDueDate: Boolean = false,
                        val endDate: Date?,
                        val imageDate: Date
)  : StickerSupport.BaseStickerData() {
}
