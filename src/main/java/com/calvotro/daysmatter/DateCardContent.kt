package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.daysmatter.models.DateCardItem

/** A card's text beside its day count: the title as the cards show it (getFormattedTitle). */
fun DateCardItem.DateCard_CardContent(context: Context): CharSequence = getFormattedTitle(context)
