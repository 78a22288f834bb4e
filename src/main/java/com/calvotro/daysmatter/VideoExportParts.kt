package com.calvotro.daysmatter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.media3.transformer.CompositionPlayer
import androidx.media3.transformer.Transformer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.ui.activity.VideoExportActivity
import com.calvotro.daysmatter.videoexport.ExportRequest
import com.calvotro.daysmatter.videoexport.VideoAlbumItemSnapshot
import com.calvotro.daysmatter.videoexport.VideoExportConfig
import com.calvotro.daysmatter.videoexport.VideoExportDraft
import com.calvotro.daysmatter.videoexport.VideoExportState
import com.calvotro.daysmatter.videoexport.VideoSourceSnapshot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

// The video export screen's parts (VideoExportActivity): its draft, templates, frames, preview,
// output and its pro gate. The frames are drawn here; media3's Transformer (a stand-in in stubs/)
// writes them into the output file.

/** A video's size in pixels. */
data class VideoSize(val width: Int, val height: Int)

/** Where the canvas stands in the output: the preview takes the output's size. */
class PreviewLayout(val canvasSize: VideoSize, val contentRect: RectF, val cellSize: VideoSize, val outputSize: VideoSize) {
    val previewSize: VideoSize get() = outputSize
}

/** What the new drafts start with. */
object VideoExportDefaults {
    val effect = VideoEffect.STAR
    val countdownSpeed = CountdownSpeed.NORMAL
    val albumSpeed = AlbumSpeed.NORMAL
    val loopMode = AlbumSort.DATE_ASCENDING
}

object DebugLog {
    fun log(tag: String, message: () -> Any?) = Logger.log(tag, message)
}

object DefaultPreferences {
    @JvmStatic
    fun of(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}

/** Colours and drawables by id. */
object ContextResources {
    object Colors {
        fun get(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
    }

    object Drawables {
        fun get(context: Context, id: Int) = ContextCompat.getDrawable(context, id)
    }
}

/** Whole calendar days from the second date to the first: positive when the first is later (days since). */
object DateDiff {
    fun daysBetween(date: Date, since: Date): Long = dayOf(date) - dayOf(since)

    fun calendarDaysBetween(date: java.util.Calendar, since: java.util.Calendar): Long = daysBetween(date.time, since.time)

    private fun dayOf(date: Date): Long {
        val calendar = java.util.Calendar.getInstance()
        calendar.time = date
        return TimeUnit.MILLISECONDS.toDays(date.time + calendar.get(java.util.Calendar.ZONE_OFFSET) + calendar.get(java.util.Calendar.DST_OFFSET))
    }
}

/** The event's repeats, as the export's day range reads them. */
object RepeatDateHelper {
    /** The occurrence after the current one (from is the day after it): the repeat's next date. */
    fun nextRepeatDate(from: java.util.Calendar, due: java.util.Calendar, repeatType: Int, interval: Int, unused: Int, lunar: Boolean): java.util.Calendar =
        DateCardUtils.computeRepeatedDate(due, repeatType, interval, 1, lunar) ?: from

    fun describeRepeat(card: com.calvotro.daysmatter.models.DateCardItem, context: Context): String? =
        if (card.repeatType == 0) null else card.getDueDateString(context)
}

/** Bitmaps of the template thumbnails, by url. */
class ThumbnailCache {
    val bitmaps = HashMap<String, Bitmap?>()
}

/** The app's video templates: template 10, the one a new draft starts with, plays the countdown or the album. */
class VideoTemplateRepository(val version: Int) : TemplateCatalog {
    val templates: List<TemplateCatalog.Template> = listOf(
        TemplateCatalog.Template(10, false, "a", listOf(TemplateCatalog.SubTemplate("a", "ico_export_thumb_a"))),
    )

    override fun findTemplate(templateId: Int): TemplateCatalog.Template? = templates.firstOrNull { it.id == templateId }

    override fun findSubTemplate(templateId: Int, subTemplateId: String): TemplateCatalog.SubTemplate? =
        findTemplate(templateId)?.subTemplates?.firstOrNull { it.id == subTemplateId }
}

/** One drawn frame of an export: its bitmap, its place in the video and what it shows. */
class VideoFrame(val bitmap: Bitmap, val frameIndex: Int, val frameKey: String)

/**
 * Draws the frames of a request: the countdown's days over the background, or each album photo with
 * its day, then the event's title. Frames are a third of the preview's size.
 */
class VideoFrameRenderer(val templateRepository: VideoTemplateRepository) {
    fun frameCount(request: ExportRequest): Int = when (val source = request.source) {
        is VideoSourceSnapshot.Countdown -> CountdownFrameList.of(source).size
        is VideoSourceSnapshot.Album -> source.items.size
        is VideoSourceSnapshot.Live -> 1
    }

    fun renderFrame(context: Context, request: ExportRequest, index: Int): VideoFrame {
        val bitmap = Bitmap.createBitmap(376, 668, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(30, 30, 40))
        request.primaryBackground?.let { drawImage(context, canvas, it.imageUri) }
        val event = VideoExportActivity.getEventSnapshot(request.source)
        val day: Int = when (val source = request.source) {
            is VideoSourceSnapshot.Countdown -> CountdownFrameList.of(source)[index]
            is VideoSourceSnapshot.Album -> source.items[index].let { drawImage(context, canvas, it.imageUri); it.bodyDisplayCountdown }
            is VideoSourceSnapshot.Live -> source.day
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER; textSize = 96f }
        canvas.drawText(day.toString(), 188f, 380f, paint)
        paint.textSize = 32f
        canvas.drawText(event.title, 188f, 460f, paint)
        return VideoFrame(bitmap, index, "${request.templateId}/${request.subTemplateId}/$index/$day")
    }

    private fun drawImage(context: Context, canvas: Canvas, uri: Uri) {
        val image = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        canvas.drawBitmap(image, null, Rect(0, 0, canvas.width, canvas.height), null)
    }

    /** The preview's frame: the first one of the config's request. */
    suspend fun render(context: Context, container: View, config: VideoExportConfig): kotlin.Result<VideoFrame> = runCatching {
        if (frameCount(config.request) == 0) throw IllegalStateException("nothing to show")
        renderFrame(context, config.request, 0)
    }
}

/** Hands the export the frames of a request, drawn by the renderer. */
class VideoFrameProvider(val context: Context, val container: View, val templateRepository: VideoTemplateRepository, val renderer: VideoFrameRenderer) {
    fun frameCount(request: ExportRequest) = renderer.frameCount(request)

    fun frame(request: ExportRequest, index: Int): Bitmap = renderer.renderFrame(context, request, index).bitmap
}

/** Loads the effects' art before an export needs it (the icons come from assets, loaded as they show). */
class VideoAssetPreloader(val context: Context) {
    var ready = false

    suspend fun preload() {
        ready = true
    }
}

/** Where exports are written: files/video_export/, emptied of earlier exports at the screen's start. */
class VideoOutputStore(val context: Context) {
    val folder: File get() = File(context.filesDir, "video_export")

    fun clearCache() {
        folder.listFiles()?.forEach { it.delete() }
    }

    fun createOutputFile(): File = File(folder.apply { mkdirs() }, "export_${System.currentTimeMillis()}.mp4")
}

/** Tells the user how an export ended: a short toast for a written file or a failure. */
class VideoExportNotifier(val activity: VideoExportActivity) {
    val events = MutableStateFlow<VideoExportState>(VideoExportState.Idle)

    suspend fun observe() {
        events.collect { state ->
            when (state) {
                is VideoExportState.Done -> android.widget.Toast.makeText(activity, R.string.video_export_done, android.widget.Toast.LENGTH_SHORT).show()
                is VideoExportState.Failed -> android.widget.Toast.makeText(activity, R.string.video_export_failed, android.widget.Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
    }
}

/** The preview's player: none is built in this version (the preview is a still frame). */
class VideoPreviewController(val activity: Activity, val playerView: PlayerView, val onSize: (VideoSize) -> Unit) {
    var player: CompositionPlayer? = null
    var resumeOnStart = false
    var resumePositionMs = 0L
    val handler = Handler(Looper.getMainLooper())

    fun captureCurrentFrame(): Bitmap? = null

    fun release() {
        player = null
        playerView.player = null
    }
}

/** The overlay shown while frames are drawn: the percent done. */
class ExportLoadingView(context: Context) : FrameLayout(context) {
    val messageView = TextView(context).apply { setTextColor(Color.WHITE) }

    init {
        addView(messageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
    }
}

/** The templates row: a tap selects the template. */
class VideoTemplateAdapter(val templates: List<TemplateCatalog.Template>, val onSelect: (TemplateCatalog.Template) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = templates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 12, 24, 12) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = templates[position].id.toString()
        holder.itemView.setOnClickListener { onSelect(templates[position]) }
    }
}

/** The options row: the album's photos, a background image and the sub-template. */
class VideoOptionAdapter(val onAlbum: () -> Unit, val onBackground: () -> Unit, val onSubTemplate: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val actions get() = listOf(onAlbum, onBackground, onSubTemplate)

    override fun getItemCount() = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(24, 12, 24, 12) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = listOf("Photos", "Background", "Style")[position]
        holder.itemView.setOnClickListener { actions[position]() }
    }
}

enum class TemplatePickerType { SUB_TEMPLATE }

class TemplatePickerItem(val id: String, val title: String?, val thumbnail: Bitmap?, val pressedOverlay: Bitmap?)

/** A popup of sub-templates under the anchor; a tap picks one. */
class TemplatePicker(val context: Context) {
    val popup = PopupWindow(context)

    fun show(anchor: View, type: TemplatePickerType, items: List<TemplatePickerItem>, selectedId: String?, onPick: (String) -> Unit) {
        val list = LinearLayout(context)
        for (item in items) {
            list.addView(TextView(context).apply {
                text = item.title ?: item.id
                isSelected = item.id == selectedId
                setOnClickListener { popup.dismiss(); onPick(item.id) }
            })
        }
        popup.contentView = list
        popup.showAsDropDown(anchor)
    }
}

/** Whether this device's one trial of the export is running (nothing in this version starts one). */
class TrialPreferenceStore(val preferences: SharedPreferences) {
    val isTrialActive: Boolean get() = preferences.getBoolean("video_export_trial_active", false)
}

/**
 * The screen's pro gate and its export action (the toolbar's Export): a pro user's tap exports the
 * draft; anyone else gets the gate (titleRes, messageRes) over the screen, whose button closes it.
 */
class TrialController(
    val context: VideoExportActivity,
    val root: FrameLayout,
    val store: TrialPreferenceStore,
    val titleRes: Int,
    val messageRes: Int,
    val toolbar: Toolbar,
    val setSwipeBack: (Boolean) -> Unit,
    val onFinish: () -> Unit,
) {
    enum class Stage { NONE, GATE, END }

    var stage = Stage.NONE
    var gateView: View? = null
    val isTrialActive: Boolean get() = store.isTrialActive

    /** The toolbar's Export, at its end. */
    val exportButton = Button(context).apply {
        setText(R.string.video_export_action)
        setOnClickListener { onExportClicked() }
        toolbar.addView(this, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, android.view.Gravity.END))
    }

    fun onExportClicked() {
        if (!PurchaseManager.getInstance(context).isPurchased() && !isTrialActive) {
            stage = Stage.GATE
            showStage()
            return
        }
        val draft = context.draftViewModel.draftState.draft.value ?: return
        context.exportSession.export(draft.toExportRequest(context.templateRepository))
    }

    /** Shows the gate of the stage over the screen (none: hides it). */
    fun showStage() {
        gateView?.let { root.removeView(it) }
        gateView = null
        setSwipeBack(stage == Stage.NONE)
        if (stage == Stage.NONE) return
        val gate = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.argb(230, 255, 255, 255))
            isClickable = true
            addView(TextView(context).apply { setText(titleRes); textSize = 20f })
            addView(TextView(context).apply { setText(messageRes) })
            addView(Button(context).apply { setText(android.R.string.ok); setOnClickListener { consumeBack() } })
        }
        root.addView(gate, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        gateView = gate
    }

    /** Back on the screen: closes a shown gate (the trial's end also closes the screen); false when none shows. */
    fun consumeBack(): Boolean {
        if (stage == Stage.NONE) return false
        val ended = stage == Stage.END
        stage = Stage.NONE
        showStage()
        if (ended) onFinish()
        return true
    }
}

/** The draft as the screen keeps it (saved with the screen's state). */
class VideoDraftHandle(private val state: SavedStateHandle) {
    val flow = MutableStateFlow(state.get<VideoExportDraft>(KEY))

    /** The draft, or null before the screen built one. */
    fun getDraft(): VideoExportDraft? = flow.value

    /** Keeps the draft under the key. */
    fun setDraft(draft: VideoExportDraft?, key: String) {
        state.set(key, draft)
        flow.value = draft
    }

    companion object {
        const val KEY = "video_export_draft"
    }
}

class VideoDraftState(val draft: StateFlow<VideoExportDraft?>)

/** The export screen's draft and its edits. */
class VideoExportViewModel(savedState: SavedStateHandle) : ViewModel() {
    val draftHandle = VideoDraftHandle(savedState)
    val draftState = VideoDraftState(draftHandle.flow)

    private fun edit(change: (VideoExportDraft) -> VideoExportDraft) {
        val draft = draftHandle.getDraft() ?: return
        draftHandle.setDraft(change(draft), VideoDraftHandle.KEY)
    }

    fun resolveConfig(catalog: TemplateCatalog): VideoExportConfig? = draftHandle.getDraft()?.resolveConfig(catalog)

    private fun <T> next(values: Array<T>, current: T): T = values[(values.indexOf(current) + 1) % values.size]

    fun nextEffect() = edit { it.copyWith(effect = next(VideoEffect.values(), it.effect)) }
    fun toggleCountdownSpeed() = edit { it.copyWith(countdownSpeed = next(CountdownSpeed.values(), it.countdownSpeed)) }
    fun toggleAlbumSpeed() = edit { it.copyWith(albumSpeed = next(AlbumSpeed.values(), it.albumSpeed)) }
    fun toggleLoopMode() = edit { it.copyWith(albumSort = next(AlbumSort.values(), it.albumSort)) }
    fun selectBackgroundSource() = edit { it.copyWith(sourceState = it.sourceState.copy(usesAlbum = false)) }
    fun clearBackgroundImage() = edit { it.copyWith(primaryBackground = null) }
    fun clearCoverImage() = edit { it.copyWith(endImage = null) }
    fun selectTemplate(template: TemplateCatalog.Template) = edit { it.copyWith(templateId = template.id, isLiveTemplate = template.isLive, subTemplateId = null) }
    fun selectSubTemplate(id: String) = edit { it.copyWith(subTemplateId = id) }

    fun updateDateRange(start: Int, end: Int) = edit {
        it.copyWith(sourceState = it.sourceState.copy(countdownSelection = it.sourceState.countdownSelection.copy(startDay = start, endDay = end)), daysRangeChangedByPicker = true)
    }

    fun updateDayGap(gap: Int) = edit {
        it.copyWith(sourceState = it.sourceState.copy(countdownSelection = it.sourceState.countdownSelection.copy(dayGap = gap)))
    }

    fun updateLiveDay(day: Int) = edit { it.copyWith(sourceState = it.sourceState.copy(liveDay = day)) }

    /** The album photos picked in the manager (ARG_SELECTED_PHOTO_IDS) become the draft's source. */
    fun applyAlbumSelection(data: Intent) {
        val ids = data.getStringArrayListExtra("ARG_SELECTED_PHOTO_IDS") ?: return
        edit { draft ->
            val presenter = CamPresenter(BaseRealm.applicationContext)
            val items = ids.mapNotNull { presenter.getPhoto(it) }.map { albumItemOf(it, draft.sourceState.event.selectedDueDateEpochMillis) }
            draft.copyWith(sourceState = draft.sourceState.copy(usesAlbum = items.isNotEmpty(), albumItems = items))
        }
    }

    companion object {
        /** A photo of the album as the export takes it: its day counted from the event's date. */
        @JvmStatic
        fun albumItemOf(photo: com.calvotro.daysmatter.models.RealmBackgroundImageModel, dueMillis: Long): VideoAlbumItemSnapshot {
            val day = DateDiff.daysBetween(Date(photo.dateInAlbum), Date(dueMillis)).toInt()
            return VideoAlbumItemSnapshot(photo.imageId, Uri.fromFile(File(photo.path)), photo.dateInAlbum, photo.dateInAlbum, day, -day)
        }
    }
}
