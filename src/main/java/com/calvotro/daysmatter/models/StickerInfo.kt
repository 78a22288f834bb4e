/*
 * Holds one sticker's ID, version, title, timestamp and placement, with Gson mapping each property
 * to the fixed JSON key in its annotation when serializing or parsing.
 */
package com.calvotro.daysmatter.models

import com.google.gson.annotations.SerializedName

/**
 * Equality and hashing compare all eight properties, so two stickers with the same ID but a
 * different angle or position count as unequal.
 */
data class StickerInfo (
    @SerializedName("DMCStickerInfoStickerID")
    val stickerID: String,
    @SerializedName("DMCStickerInfoStickerVersion")
    val stickerVersion: Int,
    @SerializedName("DMCStickerInfoImageTitle")
    val title: String,
    @SerializedName("DMCStickerInfoImageTimestamp")
    val timestamp: Double,
    @SerializedName("DMCStickerInfoAngle")
    val angle: Double,
    @SerializedName("DMCStickerInfoCenterXRatio")
    val centerXRatio: Double,
    @SerializedName("DMCStickerInfoCenterYRatio")
    val centerYRatio: Double,
    @SerializedName("DMCStickerInfoSizeToContainerRatio")
    val sizeToContainerRatio: Double
)
