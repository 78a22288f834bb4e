package com.calvotro.daysmatter

import com.calvotro.daysmatter.models.MatterIconConfig

/**
 * An event's icons: the groups of cl_assets_dmtr/config/matter/matter_icon.json (EditIconActivity
 * reads them once) and each icon id's picture among the bundled assets.
 */
object IconIds {
    @JvmStatic
    var items: MatterIconConfig? = null

    /** The picture of an icon id ("unset" included); null for a blank id. */
    @JvmStatic
    fun resolve(iconId: String?): String? =
        if (iconId.isNullOrBlank()) null else "assets://cl_assets_dmtr/matter_icon/$iconId.png"

    /** The picture a card shows for the event's icon id. */
    @JvmStatic
    fun getIconUrl(iconId: String?): String? = resolve(iconId)
}
