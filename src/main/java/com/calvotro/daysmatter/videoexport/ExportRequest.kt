package com.calvotro.daysmatter.videoexport

import com.calvotro.daysmatter.AlbumSort
import com.calvotro.daysmatter.AlbumSpeed
import com.calvotro.daysmatter.CountdownSpeed
import com.calvotro.daysmatter.VideoEffect

/**
 * Everything one export needs, frozen from a draft (VideoExportDraft.toExportRequest): the source
 * (countdown days, album photos or one live day), the template and the options. localError is set
 * when the request can't be exported.
 */
data class ExportRequest(
    val source: VideoSourceSnapshot,
    val templateId: Int,
    val subTemplateId: String?,
    val effect: VideoEffect,
    val countdownSpeed: CountdownSpeed,
    val albumSpeed: AlbumSpeed,
    val albumSort: AlbumSort,
    val primaryBackground: VideoImageSnapshot?,
    val endImage: VideoImageSnapshot?,
    val location: String,
    val note: String,
    val daysRangeChangedByPicker: Boolean,
    val usesAlbum: Boolean,
    val albumItemCount: Int,
    val localError: ExportError?,
)
