/*
 * An empty subclass of CLStickerData: it passes the event name, due date, flag (false by default),
 * optional date and image date to the superclass.
 */
package com.calvotro.daysmatter.models

import com.calvotro.clover_app.models.CLStickerData
import java.util.Date

class DMStickerData(eventName: String, dueDate: Date, isFlagged: Boolean = false, date: Date?, imageDate: Date) : CLStickerData(eventName, dueDate, isFlagged, date, imageDate) {

}
