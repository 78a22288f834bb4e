/*
 * Decides whether a request gets a live composition preview or only the static one, then builds
 * and starts the player. The path runs from template lookup through a snapshot and template match
 * check, timeline building and rendering of the preview video to player assembly inside
 * runCatching. Each bail-out ends in refreshPreview and a return. Only when every step succeeds
 * are the static image, its bitmap and the placeholder hidden and the preview tag set.
 */
package com.calvotro.daysmatter.ui.activity

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.media3.transformer.CompositionPlayer
import com.calvotro.daysmatter.Logger
import com.calvotro.daysmatter.PreviewController
import com.calvotro.daysmatter.PreviewFrameSource
import com.calvotro.daysmatter.PreviewLoader
import com.calvotro.daysmatter.PreviewPlayerListener
import com.calvotro.daysmatter.PreviewProgressTicker
import com.calvotro.daysmatter.PreviewSourceFactory
import com.calvotro.daysmatter.PreviewVideoGraph
import com.calvotro.daysmatter.SourceFactoryProvider
import com.calvotro.daysmatter.StyleEffect
import com.calvotro.daysmatter.TimelineBuilder
import com.calvotro.daysmatter.TimelineSpec
import com.calvotro.daysmatter.VideoGraphFactoryProvider
import com.calvotro.daysmatter.buildPreviewComposition
import com.calvotro.daysmatter.collectAlbumItems
import com.calvotro.daysmatter.videoexport.ExportRequest
import com.calvotro.daysmatter.videoexport.VideoSourceSnapshot
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * Builds the preview timeline for [request] and plays it in the preview controller. Falls back to
 * the static preview whenever no timeline, rendered video or player can be set up.
 */
internal suspend fun VideoExportActivity.schedulePreview(request: ExportRequest, fromPrefetch: Boolean) {
    val index = request.index
    val template = templateRepository.get(index)
    // Prefetched requests never get a player; they, and requests whose index has no template, get
    // only the static preview.
    if (fromPrefetch || template == null) {
        refreshPreview(request)
        return
    }
    val source = request.snapshot
    // The snapshot kind must match the template: countdown and album snapshots need a template
    // that does not use the album, and an album snapshot also needs at least one item, while live
    // snapshots need an album template.
    val playable = when (source) {
        is VideoSourceSnapshot.Countdown -> !template.usesAlbum
        is VideoSourceSnapshot.Live -> template.usesAlbum
        is VideoSourceSnapshot.Album -> !template.usesAlbum && source.items.isNotEmpty()
    }
    if (!playable) {
        refreshPreview(request)
        return
    }
    val items = collectAlbumItems(request)
    val timeline = TimelineBuilder().build(
        TimelineSpec(request, template, items),
    ) ?: run {
        refreshPreview(request)
        return
    }
    val result = snapshotRenderer.renderPreview(
        this,
        binding.previewContainer,
        request,
        timeline,
    )
    // A failed render leaves video null; its failure is logged below only if the coroutine is
    // still active.
    val video = result.getOrNull()
    // A cancelled schedule releases the rendered video instead of showing it.
    if (!currentCoroutineContext().isActive) {
        video?.close()
        return
    }
    if (video == null) {
        result.exceptionOrNull()?.let { failure ->
            Logger.error("VideoExportActivity") { "preview surface unavailable. $request" to failure }
        }
        refreshPreview(request)
        return
    }
    // Read before the player is built, so a schedule made outside STARTED sets the player up
    // paused instead of starting playback.
    val resumePlayback = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    val controller = previewController
    val playerView = controller.playerView
    val context = controller.activity
    val display = runCatching {
        // The controller is released first, so it is reset before the new video and player are
        // assigned to it.
        controller.release()
        controller.video = video
        val style = timeline.spec.style
        val sourceFactory = PreviewSourceFactory(context)
        sourceFactory.loader = PreviewLoader()
        val graphFactory = PreviewVideoGraph.Factory(StyleEffect(style))
        val builder = CompositionPlayer.OooO00o(context)
        builder.OooO0o = SourceFactoryProvider(sourceFactory)
        builder.OooO0oO = VideoGraphFactoryProvider(graphFactory)
        val player = builder.OooO00o()
        controller.player = player
        val listener = PreviewPlayerListener(controller, player)
        player.OooO0O0.OooO00o(listener)
        playerView.useController = false
        playerView.player = player
        player.Oooo0(2)
        player.o0O0O00(
            buildPreviewComposition(
                PreviewController.COMPOSITION_SETTINGS,
                timeline,
                PreviewFrameSource(timeline, video),
            ),
        )
        player.OooO0O0()
        // Whole seconds of the timeline, at least one.
        val seconds = ((timeline.durationMs + 999L) / 1000L).coerceAtLeast(1L)
        // For example, 1500 ms gives (1500 + 999) / 1000 = 2 seconds, and 0 ms gives 0, which is
        // raised to 1.
        val ticker = PreviewProgressTicker(controller, player, seconds)
        controller.ticker = ticker
        // The first progress tick runs 100 ms after setup, through the controller's handler.
        controller.handler.postDelayed(ticker, 100L)
        controller.paused = !resumePlayback
        if (resumePlayback) {
            player.OooOo(true)
        }
    }
    if (display.isFailure) {
        // Drop the partly set up player before falling back.
        previewController.release()
        refreshPreview(request)
        return
    }
    binding.run {
        // Reached only once the player is running: the static image is cleared and its bitmap
        // recycled and dropped, then the tag records the index and label of the shown preview.
        previewImage.setImageDrawable(null)
        previewBitmap?.recycle()
        previewBitmap = null
        previewImage.isVisible = false
        previewTag.tag = Pair(index, request.label)
        previewTag.isVisible = true
        previewPlaceholder.isVisible = false
    }
}
