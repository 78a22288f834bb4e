/*
 * Converts dp values in size and edge arrays to pixels via ViewUtils.dpToPx. Edges are indexed top
 * 0, left 1, bottom 2, right 3, and shorter arrays throw.
 */
@file:JvmName("CSBaseCellConfigKt")

package com.calvotro.clover_cloud.cloudpage.models

import com.calvotro.daysmatter.ViewUtils

val IntArray.width : Int get() = ViewUtils.dpToPx(this[0])
val IntArray.height : Int get() = ViewUtils.dpToPx(this[1])

val FloatArray.top : Int get() = ViewUtils.dpToPx(this[0])
val FloatArray.right : Int get() = ViewUtils.dpToPx(this[3])
val FloatArray.bottom : Int get() = ViewUtils.dpToPx(this[2])
val FloatArray.left : Int get() = ViewUtils.dpToPx(this[1])
