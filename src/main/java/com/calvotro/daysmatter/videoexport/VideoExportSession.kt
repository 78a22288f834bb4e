/*
 * Runs one export at a time: export cancels any earlier job, renders every frame into memory on
 * the scope's coroutine, then hands the list to a Transformer on Dispatchers.IO and waits on a
 * CompletableDeferred that the listener completes. Progress goes to exporter.state, and finish
 * publishes the end state both there and to notifier.events. cancel reports Cancelled, while close
 * only stops the work without publishing anything.
 */
package com.calvotro.daysmatter.videoexport

import android.graphics.Bitmap
import androidx.media3.transformer.Transformer
import com.calvotro.daysmatter.VideoAssetPreloader
import com.calvotro.daysmatter.VideoExportNotifier
import com.calvotro.daysmatter.VideoFrameProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * One screen's exports: the request's frames are drawn (Rendering, by percent), handed to media3's
 * Transformer, which writes them into a new output file (Encoding), and the file is kept (Saving,
 * Finishing, Done), or the export ends Failed or Cancelled. The notifier hears how it ended.
 */
class VideoExportSession(
    val frameProvider: VideoFrameProvider,
    val assetPreloader: VideoAssetPreloader,
    val createOutputFile: () -> File,
    val scope: CoroutineScope,
    val notifier: VideoExportNotifier,
) {
    class Exporter {
        /**
         * Starts Idle; each export overwrites it step by step, so a collector sees only the latest
         * step.
         */
        val state = MutableStateFlow<VideoExportState>(VideoExportState.Idle)
    }

    val exporter = Exporter()
    /**
     * Kept so a new export, cancel or close can stop the running one.
     */
    private var job: Job? = null
    private var transformer: Transformer? = null

    fun export(request: ExportRequest) {
        job?.cancel()
        val error = request.localError
        // A request built with an error fails at once without launching, and the notifier still
        // hears of it.
        if (error != null) {
            finish(VideoExportState.Failed(IllegalStateException(error.message)))
            return
        }
        job = scope.launch {
            exporter.state.value = VideoExportState.Preparing
            assetPreloader.preload()
            val count = frameProvider.frameCount(request)
            val frames = ArrayList<Bitmap>()
            for (i in 0 until count) {
                frames.add(frameProvider.frame(request, i))
                // Percent after frame i: with 4 frames it goes 25, 50, 75, 100.
                exporter.state.value = VideoExportState.Rendering((i + 1) * 100 / count)
            }
            exporter.state.value = VideoExportState.Encoding
            // Every frame lasts the same time, either an album photo's duration or a countdown
            // step's.
            val frameUs = if (request.source is VideoSourceSnapshot.Album) request.albumSpeed.photoDurationUs else request.countdownSpeed.frameDurationUs
            val outcome = CompletableDeferred<VideoExportState>()
            withContext(Dispatchers.IO) {
                val file = createOutputFile()
                val listener = object : Transformer.Listener {
                    override fun onCompleted(outputPath: String, durationUs: Long) {
                        outcome.complete(VideoExportState.Done(File(outputPath)))
                    }

                    override fun onError(error: Exception) {
                        outcome.complete(VideoExportState.Failed(error))
                    }
                }
                val started = Transformer.Builder(frameProvider.context).addListener(listener).build()
                // Stored so that cancel and close can stop the encoding as well as the coroutine.
                transformer = started
                started.start(frames, frameUs, file.path)
            }
            // Suspends until the listener reports completion or an error.
            val result = outcome.await()
            // Saving and Finishing are published only for a successful result, just before Done.
            if (result is VideoExportState.Done) {
                exporter.state.value = VideoExportState.Saving
                exporter.state.value = VideoExportState.Finishing
            }
            finish(result)
        }
    }

    private fun finish(state: VideoExportState) {
        exporter.state.value = state
        notifier.events.value = state
    }

    fun cancel() {
        job?.cancel()
        transformer?.cancel()
        finish(VideoExportState.Cancelled)
    }

    fun close() {
        job?.cancel()
        transformer?.cancel()
    }
}
