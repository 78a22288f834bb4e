/*
 * Holds a date card together with optional default matter and icon ids.
 */
package com.calvotro.daysmatter.models.recycler_items

import com.calvotro.daysmatter.models.DateCardItem

data class AlbumDefaultItem(
    val dateCardItem: DateCardItem,
    val defaultMatterId: String? = null,
    val defaultIconId: Int? = null
)
