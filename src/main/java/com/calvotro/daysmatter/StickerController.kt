package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.daysmatter.models.DMCStickerConfigModels
import com.calvotro.daysmatter.models.recycler_items.StickerItem
import com.calvotro.daysmatter.models.recycler_items.StickerManageItem
import com.google.gson.Gson

/**
 * The stickers a photo can carry: the enabled ones of the sticker config (assets
 * cl_assets_dmtr/config/stickers/stickers.json), in its order, as the sticker screen's list.
 */
class StickerController {

    /** The list's items, the token's one selected; a tap on one calls onSelect with its token. */
    fun loadStickers(context: Context, token: String?, onSelect: (String) -> Unit): List<StickerItem> {
        val json = context.assets.open(StickerTemplateController.DIR + "stickers.json").bufferedReader().use { it.readText() }
        val groups = Gson().fromJson(json, DMCStickerConfigModels::class.java)
        return groups.flatMap { it.item }.filter { it.enable }.map {
            StickerItem(it.token, "assets://" + StickerTemplateController.DIR + it.token + ".png", it.token == token, onSelect)
        }
    }

    private var manageItems: MutableList<StickerManageItem>? = null

    /** The sticker order screen's rows: the enabled stickers, in the saved order (StickerSettings.tokenSort) first. */
    suspend fun loadStickers(context: Context, items: MutableList<StickerManageItem>) {
        val order = StickerSettings.tokenSort
        val stickers = loadStickers(context, null) {}.sortedBy { order.indexOf(it.token).let { i -> if (i < 0) Int.MAX_VALUE else i } }
        items.clear()
        stickers.forEach { items.add(StickerManageItem(it.token, it.previewImageUrl, false, false) { _, _ -> }) }
        manageItems = items
    }

    /** Marks the token's row of the last loaded rows as the selected one. */
    fun selectSticker(context: Context, token: String) {
        manageItems?.forEach { it.isSelected = it.token == token }
    }
}
