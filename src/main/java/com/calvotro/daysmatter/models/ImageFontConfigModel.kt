/*
 * Holds a parsed font configuration: a list of strings, two camera string lists that default to
 * empty, and the styling entry for each font.
 */
package com.calvotro.daysmatter.models

import com.google.gson.annotations.SerializedName

data class ImageFontConfigModel constructor(val list: List<String>,
                                       @SerializedName("glass_camera_list") val glassCameraList: List<String> = emptyList(),
                                       @SerializedName("glass_camera_list_pro") val glassCameraListPro: List<String> = emptyList(),
                                       val fonts: List<ImageFontModel>)
