/*
 * Builds a video export screen for a countdown event or a set of album photos. onCreate turns the
 * launching intent's date card and album extras into a VideoExportDraft, stores it in the view
 * model's draft handle and wires each control to a view-model action. Each draft emission calls
 * refreshPreview, which cancels the previous preview job and then either captures a still from the
 * preview controller or renders one frame through snapshotRenderer, swapping previewBitmap and
 * recycling the old one. Export progress from exportSession drives a loading overlay, and back
 * presses either cancel a running export or close the day-range editor, the panel or the trial
 * stage. Layout listeners shrink the date-button and speed-button text to fit their rows, and
 * onStop/onStart pause and resume the preview player.
 */
package com.calvotro.daysmatter.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotro.clover_app.views.CSDrawableCenterButton
import com.calvotro.clover_app.views.CSMaxWidthFrameLayout
import com.calvotro.clover_app.views.CSMaxWidthScrollView
import com.calvotro.daysmatter.AlbumSpeed
import com.calvotro.daysmatter.ImageLoader as AppImageLoader
import com.calvotro.daysmatter.CSNavigationBarActivity
import com.calvotro.daysmatter.ContextResources
import com.calvotro.daysmatter.CountdownFrameList
import com.calvotro.daysmatter.CountdownSpeed
import com.calvotro.daysmatter.DateDiff
import com.calvotro.daysmatter.DebugLog
import com.calvotro.daysmatter.DefaultPreferences
import com.calvotro.daysmatter.ExportLoadingView
import com.calvotro.daysmatter.PreviewLayout
import com.calvotro.daysmatter.PurchaseManager
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RepeatDateHelper
import com.calvotro.daysmatter.TemplatePicker
import com.calvotro.daysmatter.TemplatePickerItem
import com.calvotro.daysmatter.TemplatePickerType
import com.calvotro.daysmatter.ThumbnailCache
import com.calvotro.daysmatter.ToolbarBinding
import com.calvotro.daysmatter.TrialController
import com.calvotro.daysmatter.TrialPreferenceStore
import com.calvotro.daysmatter.VideoAssetPreloader
import com.calvotro.daysmatter.VideoEffect
import com.calvotro.daysmatter.VideoExportBinding
import com.calvotro.daysmatter.VideoExportDefaults
import com.calvotro.daysmatter.VideoExportNotifier
import com.calvotro.daysmatter.VideoExportViewModel
import com.calvotro.daysmatter.VideoFrameProvider
import com.calvotro.daysmatter.VideoFrameRenderer
import com.calvotro.daysmatter.VideoOptionAdapter
import com.calvotro.daysmatter.VideoOutputStore
import com.calvotro.daysmatter.VideoPreviewController
import com.calvotro.daysmatter.VideoSize
import com.calvotro.daysmatter.VideoTemplateAdapter
import com.calvotro.daysmatter.VideoTemplateRepository
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.ViewFinder
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.ui.views.VideoDayRangePanel
import com.calvotro.daysmatter.videoexport.VideoAlbumItemSnapshot
import com.calvotro.daysmatter.videoexport.VideoCountdownSelectionSnapshot
import com.calvotro.daysmatter.videoexport.VideoDaySelectionSnapshot
import com.calvotro.daysmatter.videoexport.VideoDurationCalculator
import com.calvotro.daysmatter.videoexport.VideoEventSnapshot
import com.calvotro.daysmatter.videoexport.VideoExportAvailability
import com.calvotro.daysmatter.videoexport.VideoExportConfig
import com.calvotro.daysmatter.videoexport.VideoExportDraft
import com.calvotro.daysmatter.videoexport.VideoExportSession
import com.calvotro.daysmatter.videoexport.VideoExportState
import com.calvotro.daysmatter.videoexport.VideoImageSnapshot
import com.calvotro.daysmatter.videoexport.VideoSourceSnapshot
import com.calvotro.daysmatter.videoexport.VideoSourceStateSnapshot

import java.io.File
import java.util.Calendar
import java.util.Date

import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class VideoExportActivity : CSNavigationBarActivity() {

    /**
     * Assigned in onCreate before any listener or coroutine is set up; every view access in this
     * class goes through it.
     */
    lateinit var binding: VideoExportBinding

    /**
     * Created in onCreate from the frame provider, asset preloader, output store and notifier;
     * onDestroy checks isInitialized before closing it.
     */
    lateinit var exportSession: VideoExportSession

    /**
     * Scoped to the activity through viewModels(), so it outlives configuration changes; this is
     * why onCreate only seeds the draft when the handle is still empty.
     */
    val draftViewModel: VideoExportViewModel by viewModels()

    /**
     * Shared by the renderer, the frame provider, the template adapter and every resolveConfig
     * call, so previews, exports and template lookups all resolve the same templates.
     */
    val templateRepository = VideoTemplateRepository(0)

    /**
     * Renders single frames for both preview paths and is also handed to the frame provider that
     * the export session draws from.
     */
    val snapshotRenderer = VideoFrameRenderer(templateRepository)

    /**
     * Used only by formatSubtitle to turn frame and item counts into a duration in microseconds.
     */
    val countCalculator = VideoDurationCalculator()

    /**
     * Deferred until first access through templatePicker; onDestroy reads templatePicker, so the
     * picker is built there even if it was never shown.
     */
    val subTemplateMenu = lazy { TemplatePicker(this) }

    val thumbnailCache = ThumbnailCache()

    // Portrait 375x667 canvas at 3x; the output size is rounded up to even dimensions.
    var previewSize: VideoSize = run {
        // 375 x 3 = 1125 and 667 x 3 = 2001 pixels.
        val scale = 3f
        val width = (375f * scale).roundToInt()
        val height = (667f * scale).roundToInt()
        val canvasSize = VideoSize(width, height)
        val cellSize = VideoSize((375f * scale).roundToInt(), (667f * scale).roundToInt())
        // Adding width % 2 makes an odd value even and leaves an even one as it is: 1125 becomes
        // 1126 and 2001 becomes 2002.
        val evenWidth = width % 2 + width
        val evenHeight = height % 2 + height
        val outputSize = VideoSize(evenWidth, evenHeight)
        // Only the layout's previewSize is kept; applyPreviewSize replaces it once the preview
        // controller reports the real video size.
        PreviewLayout(canvasSize, RectF(0f, 0f, evenWidth.toFloat(), evenHeight.toFloat()), cellSize, outputSize).previewSize
    }

    /**
     * Registered as a property initializer because the launcher must exist before the activity
     * reaches STARTED. It receives the result of the photo manager opened by openAlbumSelection
     * and applies it only for RESULT_OK with a non-null data intent.
     */
    val albumPickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.let { draftViewModel.applyAlbumSelection(it) }
            }
        }

    /**
     * Reading this creates the lazy picker on first use.
     */
    val templatePicker: TemplatePicker get() = subTemplateMenu.value

    /**
     * Built near the end of onCreate; handleBackPress asks it whether to consume a back press and
     * whether a trial is active.
     */
    lateinit var trialController: TrialController

    /**
     * Owns the preview player; its size callback feeds applyPreviewSize. onStart and onStop check
     * isInitialized because they can run around the creation path.
     */
    lateinit var previewController: VideoPreviewController

    /**
     * The activity owns this bitmap: each preview path recycles the bitmap it replaces, and
     * onDestroy clears the image view before recycling the last one.
     */
    var previewBitmap: Bitmap? = null

    /**
     * Holds the most recent preview coroutine so refreshPreview and onDestroy can cancel it.
     */
    var previewJob: Job? = null

    /**
     * Created on first use by showLoadingOverlay and then reused; the export state collector hides
     * it.
     */
    var loadingView: ExportLoadingView? = null

    /**
     * Set together with panelHideRequested, always to opposite values, by onDateRangeEdited and
     * the panel's onHiding callback.
     */
    var panelShowRequested = false

    var panelHideRequested = false

    var selectionSnapshot: VideoExportConfig? = null

    var templateAdapter: VideoTemplateAdapter? = null

    var subTemplateAdapter: VideoOptionAdapter? = null

    /**
     * Captured in onCreate from the speed button after its icon is attached; autoSizeButton puts
     * it back or removes it depending on whether the icon still fits.
     */
    var buttonIcon: Drawable? = null

    /**
     * Prefers the frame the player is showing right now. A render runs only when no capture is
     * available and the image view is empty, so an existing still is kept. The player is always
     * released and hidden at the end, so the still replaces the video.
     */
    suspend fun showStillPreview(config: VideoExportConfig) {
        val bitmap = previewController.captureCurrentFrame()
        if (bitmap != null) {
            val oldBitmap = previewBitmap
            previewBitmap = bitmap
            binding.previewImage.setImageBitmap(bitmap)
            binding.previewImage.visibility = View.VISIBLE
            binding.previewErrorText.visibility = View.GONE
            // The old bitmap is recycled only after the new one is on screen, and only if it is a
            // different object that is not already recycled; drawing a recycled bitmap throws.
            if (oldBitmap != null && oldBitmap !== bitmap && !oldBitmap.isRecycled) {
                oldBitmap.recycle()
            }
        } else if (binding.previewImage.drawable == null) {
            val result = snapshotRenderer.render(this, binding.previewContainer, config)
            result.onSuccess { frame ->
                val oldBitmap = previewBitmap
                previewBitmap = frame.bitmap
                binding.previewImage.setImageBitmap(frame.bitmap)
                binding.previewImage.visibility = View.VISIBLE
                binding.previewErrorText.visibility = View.GONE
                if (oldBitmap != null && oldBitmap !== frame.bitmap && !oldBitmap.isRecycled) {
                    oldBitmap.recycle()
                }
            }
            // On failure the log includes the config, and the error text is shown over whatever
            // image is already in place.
            result.exceptionOrNull()?.let { error ->
                DebugLog.log("VideoExportActivity") { "still preview failed for $config: ${error.message}" }
                binding.previewErrorText.visibility = View.VISIBLE
            }
        }
        previewController.release()
        binding.videoExportPreviewPlayer.visibility = View.GONE
    }

    /**
     * Renders the frame for config and shows it in place of the player.
     */
    suspend fun renderPreviewFrame(config: VideoExportConfig) {
        val result = snapshotRenderer.render(this, binding.previewContainer, config)
        // Throws CancellationException when refreshPreview has cancelled this job during the
        // render, so a stale frame never replaces the newer one.
        coroutineContext.ensureActive()
        result.onSuccess { frame ->
            val oldBitmap = previewBitmap
            previewBitmap = frame.bitmap
            binding.previewImage.setImageBitmap(frame.bitmap)
            // The tag records which frame is on screen as (frameIndex, frameKey); the failure
            // branch clears it.
            binding.previewImage.tag = Pair(frame.frameIndex, frame.frameKey)
            binding.videoExportPreviewPlayer.visibility = View.GONE
            binding.previewImage.visibility = View.VISIBLE
            binding.previewErrorText.visibility = View.GONE
            if (oldBitmap != null && oldBitmap !== frame.bitmap) {
                oldBitmap.recycle()
            }
        }
        // On failure the image is hidden as well, so only the error text remains visible.
        result.exceptionOrNull()?.let { error ->
            DebugLog.log("VideoExportActivity") { "preview frame failed for $config: ${error.message}" }
            binding.previewImage.visibility = View.GONE
            binding.previewImage.tag = null
            binding.previewErrorText.visibility = View.VISIBLE
        }
    }

    fun refreshPreview(forceRepeatFrame: Boolean) {
        // Only the latest config may render: the previous job is cancelled, and the player is
        // released before a fresh render starts; the still path releases it after its capture.
        previewJob?.cancel()
        // True when the day-range panel finishes editing, false for every draft emission; only the
        // forced path drops the running video before rendering.
        if (forceRepeatFrame) {
            previewController.release()
            binding.videoExportPreviewPlayer.visibility = View.GONE
        }
        // The player tag is cleared on every refresh, whichever path follows.
        binding.videoExportPreviewPlayer.tag = null
        // With no resolvable config the method stops here, after the old job is already cancelled,
        // so the preview keeps its last state.
        val previewState = draftViewModel.resolveConfig(templateRepository) ?: return
        // Any availability other than Ready tears down the player and still image and shows only
        // the error text, without starting a job.
        if (previewState.availability() != VideoExportAvailability.Ready) {
            previewController.release()
            binding.videoExportPreviewPlayer.visibility = View.GONE
            binding.previewImage.visibility = View.GONE
            binding.previewErrorText.visibility = View.VISIBLE
            return
        }
        // The job runs on lifecycleScope, so it is cancelled with the activity as well as by the
        // next refresh.
        previewJob = lifecycleScope.launch {
            if (forceRepeatFrame) renderPreviewFrame(previewState) else showStillPreview(previewState)
        }
    }

    /**
     * Fits the visible day buttons, date icon, summary text and row label into dateButtonRow. The
     * label is dropped when the row cannot fit at 17sp, then all button text is scaled by one
     * factor of at most 1 and each button's weight is set from its scaled text width. It runs on
     * every layout change of the row and after each draft update.
     */
    fun autoSizeTextRow() {
        val row = binding.dateButtonRow
        // A zero width means the row has not been laid out yet; the layout listener calls this
        // again once it has.
        if (row.width == 0) return
        val measuringRow = listOf(binding.startDayButton, binding.endDayButton, binding.dayGapButton, binding.liveDayButton)
            .filter { it.visibility == View.VISIBLE }
        if (measuringRow.isEmpty()) return
        for (button in measuringRow) {
            // Both horizontal paddings are set to 3dp while top and bottom keep their current
            // values.
            val horizontalPadding = ViewUtils.dp(3)
            button.setPadding(horizontalPadding, button.paddingTop, ViewUtils.dp(3), button.paddingBottom)
        }
        // Natural widths are always measured at 17sp, not at the current size, so repeated passes
        // do not keep shrinking the text.
        val baseSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, resources.displayMetrics)
        val textWidths = measuringRow.map { measureTextWidth(it, baseSize) }
        var margins = 0
        for (button in measuringRow) {
            val p = button.layoutParams as LinearLayout.LayoutParams
            margins += p.leftMargin + p.rightMargin
        }
        val trailingViews = listOf<View>(binding.dateIcon, binding.dateSummaryText).filter { it.visibility == View.VISIBLE }
        var trailingItems = 0
        for (view in trailingViews) {
            val p = view.layoutParams as LinearLayout.LayoutParams
            // Text views count as their measured text plus compound padding; any other view, here
            // the icon, counts as its measuredWidth.
            val width = if (view is TextView) {
                ceil(measureTextWidth(view, view.textSize)).toInt() + view.compoundPaddingLeft + view.compoundPaddingRight
            } else {
                view.measuredWidth
            }
            trailingItems += width + p.leftMargin + p.rightMargin
        }
        val fixedWidth = trailingItems + margins
        val label = binding.dateRowLabel
        val labelParams = label.layoutParams as LinearLayout.LayoutParams
        val labelWidth = ceil(measureTextWidth(label, label.textSize)).toInt() + label.compoundPaddingLeft +
            label.compoundPaddingRight + labelParams.leftMargin + labelParams.rightMargin
        var buttonPadding = 0
        for (button in measuringRow) {
            buttonPadding += button.compoundPaddingRight + button.compoundPaddingLeft
        }
        val availableWidth = row.width - row.paddingLeft - row.paddingRight
        // Each button gets 2 px of slack. Example: widths 200, button padding 24, four buttons
        // (8), fixed 40 and label 30 total 302, so in a 300 px row the label is hidden.
        val showLabel = textWidths.sum() + buttonPadding + measuringRow.size * 2 + fixedWidth + labelWidth <= availableWidth
        label.visibility = if (showLabel) View.VISIBLE else View.GONE
        // The budget leaves out the label's width once the label is hidden. In the example above:
        // 300 - 40 - 24 - 8 = 228, and 228 / 200 coerces to a scale of 1, so the text keeps 17sp.
        val textBudget = (availableWidth - fixedWidth - buttonPadding - measuringRow.size * 2 - (if (showLabel) labelWidth else 0)).toFloat()
        val scale = (textBudget / textWidths.sum()).coerceIn(0f, 1f)
        measuringRow.forEachIndexed { i, button ->
            val targetSize = baseSize * scale
            // Sizes and weights are changed only when they differ by more than 0.01, because each
            // change triggers a new layout and this method runs again from the layout listener;
            // without the check the passes would not settle.
            if (abs(button.textSize - targetSize) > 0.01f) button.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
            val p = button.layoutParams as LinearLayout.LayoutParams
            // The weight is the button's scaled text width plus padding plus 1 px, so leftover row
            // width is shared in proportion to each label.
            val weight = ceil(textWidths[i] * scale) + button.compoundPaddingLeft + button.compoundPaddingRight + 1f
            if (abs(p.weight - weight) > 0.01f) {
                p.weight = weight
                button.layoutParams = p
            }
        }
    }

    /**
     * Fits speedButton's icon and 14sp text into the space before durationText within speedRow. It
     * bails out until both views have a width and the button is visible.
     */
    fun autoSizeButton() {
        val anchor = binding.speedRow
        val trailingButton = binding.durationText
        val button = binding.speedButton
        if (anchor.width == 0 || trailingButton.width == 0 || button.visibility != View.VISIBLE) return
        val params = button.layoutParams as ViewGroup.MarginLayoutParams
        // In RTL the space runs from durationText's right edge to the anchor's right padding; in
        // LTR it runs from the anchor's left padding to durationText's left edge. Both subtract
        // the button's start and end margins.
        val startLimit = if (anchor.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            anchor.width - anchor.paddingRight - params.marginStart - trailingButton.right - params.marginEnd
        } else {
            trailingButton.left - params.marginEnd - anchor.paddingLeft - params.marginStart
        }
        val baseSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        val textWidth = measureTextWidth(button, baseSize)
        // One pixel of slack, and a floor of 1 so the width never reaches zero or below.
        var availableWidth = startLimit - button.paddingLeft - button.paddingRight - 1
        if (availableWidth < 1) availableWidth = 1
        val icon = buttonIcon
        val iconWidth = icon?.intrinsicWidth ?: 0
        // The icon stays only if the icon, a 6dp gap and the text at full 14sp all fit; otherwise
        // the text gets the whole width.
        val showIcon = buttonIcon != null && iconWidth + textWidth + ViewUtils.dp(6) <= availableWidth
        val drawable = if (showIcon) buttonIcon else null
        // The identity check avoids resetting the drawables, which would request another layout,
        // when nothing changed.
        if (button.compoundDrawables[0] !== drawable) button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        button.compoundDrawablePadding = if (showIcon) ViewUtils.dp(6) else 0
        // With the icon shown, the budget is the available width minus the 6dp gap and the icon
        // width; without it the budget is the full available width.
        val textBudget = (availableWidth - if (showIcon) ViewUtils.dp(6) + iconWidth else 0).toFloat()
        // A proportional first guess, e.g. a budget of 140 for a 200 px text gives 0.7 x 14sp; the
        // loop below corrects it because text width does not scale exactly linearly.
        var targetSize = (textBudget / textWidth).coerceIn(0f, 1f) * baseSize
        // Shrink further in half-pixel steps until the text fits.
        while (targetSize > 0f && measureTextWidth(button, targetSize) > textBudget) {
            targetSize -= 0.5f
            if (targetSize < 0f) targetSize = 0f
        }
        if (abs(button.textSize - targetSize) > 0.01f) button.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize)
    }

    /**
     * Sets bitmap as the left compound drawable, optionally resized to a sizeDp square, with gap
     * given in dp. A null bitmap clears the left drawable. Example: sizeDp 20 at density 3 gives a
     * 60 x 60 px icon, and gap 14 gives a padding of 42 px.
     */
    fun setDrawableIcon(textView: TextView, bitmap: Bitmap?, gap: Int = 0, sizeDp: Int? = null) {
        val drawable = bitmap?.let { source ->
            var scaled = source
            if (sizeDp != null) {
                val pixelSize = (sizeDp * resources.displayMetrics.density).roundToInt()
                // The scaled copy is square regardless of the source's aspect ratio; the source is
                // used as it is if no copy comes back.
                val resized: Bitmap? = Bitmap.createScaledBitmap(source, pixelSize, pixelSize, true)
                if (resized != null) scaled = resized
            }
            BitmapDrawable(resources, scaled)
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        textView.compoundDrawablePadding = (gap * resources.displayMetrics.density).toInt()
    }

    /**
     * Shows one image slot in either its filled or empty state: a selected image shows the
     * picture, the remove button and a white selected label; no image shows a gray label with an
     * add icon and an empty view.
     */
    fun bindImageSlot(
        image: VideoImageSnapshot?,
        view: ImageView,
        label: TextView,
        removeButton: View,
        labelRes: Int,
        selectedLabelRes: Int,
    ) {
        val hasImage = image != null
        view.visibility = if (hasImage) View.VISIBLE else View.GONE
        removeButton.visibility = if (hasImage) View.VISIBLE else View.GONE
        label.setText(if (hasImage) selectedLabelRes else labelRes)
        label.setTextColor(if (hasImage) Color.WHITE else Color.rgb(128, 128, 128))
        if (hasImage) {
            label.setCompoundDrawables(null, null, null, null)
            // hasImage is true here, so the image's URI is present; the load is asynchronous and
            // bound to the view.
            AppImageLoader.getInstance().displayImage(view, image?.imageUri.toString())
            return
        }
        // Cancel any pending load bound to this view before clearing it.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(view)
        view.setImageDrawable(null)
        // The placeholder icon is loaded synchronously and drawn at 20dp with a 14dp gap, the same
        // as the pick buttons set up in onCreate.
        setDrawableIcon(
            label,
            AppImageLoader.getInstance()
                .loadImageSync("assets://cl_assets_dmtr/Images/Images.xcassets/Album/ico_cam_add_gray.imageset/ico_cam_add_gray.png", null, null),
            14,
            20,
        )
    }

    /**
     * Opens the event's photo manager in a selection mode, preselecting the photos the draft
     * already uses. It does nothing without a draft or with a blank event id.
     */
    fun openAlbumSelection() {
        val draft = draftViewModel.draftState.draft.value ?: return
        val source = draft.toSourceSnapshot()
        val sourceEventId = getEventSnapshot(source).eventId
        if (sourceEventId.isBlank()) return
        // Album drafts preselect all their items, live drafts their single item if any, and
        // countdown drafts nothing.
        val selectedIds: Collection<String> = when (source) {
            is VideoSourceSnapshot.Album -> source.items.map { it.imageId }
            is VideoSourceSnapshot.Live -> {
                val imageId = source.albumItem?.imageId
                if (imageId != null) listOf(imageId) else emptyList()
            }
            is VideoSourceSnapshot.Countdown -> emptyList()
        }
        val selected = ArrayList(selectedIds)
        // A live draft may pick one photo, any other up to 99; coerceIn keeps the extra within
        // 1..99.
        val selectionLimit = if (source is VideoSourceSnapshot.Live) 1 else 99
        // The result comes back through albumPickerLauncher, which hands it to the view model.
        albumPickerLauncher.launch(
            Intent(this, CamEventManagerActivity::class.java).apply {
                putExtra("MANAGER_MODE", 3)
                putExtra("ARG_EVENT_ID", sourceEventId)
                putStringArrayListExtra("ARG_SELECTED_PHOTO_IDS", selected)
                putExtra("ARG_RETURN_VIDEO_RESULT", true)
                putExtra("ARG_VIDEO_SELECTION_LIMIT", selectionLimit.coerceIn(1, 99))
            },
        )
    }

    /**
     * Shows the sub-template popup for the draft's current template. It does nothing when there is
     * no draft, the template is unknown, or the template has no sub-templates.
     */
    fun showSubTemplatePicker() {
        val draft = draftViewModel.draftState.draft.value ?: return
        val category = templateRepository.findTemplate(draft.templateId) ?: return
        val subTemplates = category.subTemplates
        if (subTemplates.isEmpty()) return
        // One pressed-state badge bitmap is shared by every picker item.
        val bitmap = AppImageLoader.getInstance()
            .loadImageSync("assets://cl_assets_dmtr/assets/share_templates/thumb/ico_export_thumb_sub_pressed@3x.png", null, null)
        val picker = templatePicker
        val anchorView = binding.subTemplateAnchor
        val templates = subTemplates.map { template ->
            TemplatePickerItem(
                template.id,
                null,
                AppImageLoader.getInstance().loadImageSync(thumbUrlFor(template.thumbnailName), null, null),
                bitmap,
            )
        }
        // The draft's own sub-template is preselected, falling back to the category default; the
        // choice is forwarded to the view model, whose draft emission then refreshes the preview.
        picker.show(anchorView, TemplatePickerType.SUB_TEMPLATE, templates, draft.subTemplateId ?: category.defaultSubTemplateId) { selectedTemplateId: String ->
            draftViewModel.selectSubTemplate(selectedTemplateId)
        }
    }

    /**
     * Opens the day-range panel in DATE_RANGE mode for target. If the panel is hidden and idle it
     * is loaded from the draft and shown with its editor closed, and target is not opened yet. If
     * it is visible and idle it is reloaded only when its mode differs, and then the target editor
     * opens. While the panel animates only the settings lift happens.
     */
    fun onDateRangeEdited(target: VideoDayRangePanel.EditTarget) {
        val draft = draftViewModel.draftState.draft.value ?: return
        // The settings panel starts moving as soon as the range panel is not visible, and the
        // flags record that a show was requested.
        if (binding.dayRangePanel.visibility != View.VISIBLE) {
            panelShowRequested = true
            panelHideRequested = false
            animatePanel(show = true)
        }
        val panel = binding.dayRangePanel
        val selection = getCountdownSelection(draft)
        // Bounds, due-date inclusion and the repeating flag all come from the event carried by the
        // draft's source.
        val bounds = getEventSnapshot(draft.toSourceSnapshot()).daySelection
        val includeDueDate = getEventSnapshot(draft.toSourceSnapshot()).includeDueDate
        val isRepeating = getEventSnapshot(draft.toSourceSnapshot()).isRepeated
        val endDay = selection.endDay
        val startDay = selection.startDay
        if (panel.visibility != View.VISIBLE && !panel.isAnimating) {
            panel.mode = VideoDayRangePanel.Mode.DATE_RANGE
            panel.bounds = bounds
            panel.includeDueDate = includeDueDate
            panel.isRepeating = isRepeating
            panel.startDay = startDay
            panel.endDay = endDay
            panel.initialStartDay = startDay
            panel.initialEndDay = endDay
            // Bounds are applied after all fields are assigned, so they are checked against the
            // new start and end.
            panel.applyBounds()
            panel.closeEditor()
            panel.show()
            return
        }
        if (!panel.isAnimating) {
            val dateRange = VideoDayRangePanel.Mode.DATE_RANGE
            if (panel.mode != dateRange) {
                panel.finishEditing()
                panel.mode = dateRange
                panel.bounds = bounds
                panel.includeDueDate = includeDueDate
                panel.isRepeating = isRepeating
                panel.startDay = startDay
                panel.endDay = endDay
                panel.initialStartDay = startDay
                panel.initialEndDay = endDay
                panel.applyBounds()
                panel.focusEditor(panel.startDayEditor)
            }
            panel.openEditor(target)
        }
    }

    /**
     * Marks the button for the editor the panel is editing; a null target clears all four. The
     * panel calls this through onEditingTargetChanged.
     */
    fun updateDateButtonSelection(target: VideoDayRangePanel.EditTarget?) {
        binding.startDayButton.isSelected = target == VideoDayRangePanel.EditTarget.START_DAY
        binding.endDayButton.isSelected = target == VideoDayRangePanel.EditTarget.END_DAY
        binding.dayGapButton.isSelected = target == VideoDayRangePanel.EditTarget.DAY_GAP
        binding.liveDayButton.isSelected = target == VideoDayRangePanel.EditTarget.LIVE_DAY
    }

    /**
     * Moves the settings panel so the day-range panel does not cover rangeRow. Any running
     * animation is cancelled first, so the new target always wins. Hiding returns to a translation
     * of 0.
     */
    fun animatePanel(show: Boolean) {
        binding.settingsPanel.animate().cancel()
        var targetTranslation = 0f
        if (show) {
            val anchorLocation = IntArray(2)
            val boundsLocation = IntArray(2)
            binding.rootView.getLocationInWindow(anchorLocation)
            binding.rangeRow.getLocationInWindow(boundsLocation)
            val top = boundsLocation[1] - anchorLocation[1]
            val bottom = (binding.rangeRow.height + top).toFloat()
            // Subtracting the current translation gives the row's bottom as if the settings panel
            // had not moved, so repeated calls do not add up.
            val translationY = bottom - binding.settingsPanel.translationY
            val contentBottom = binding.rootView.height - binding.rootView.paddingBottom
            // Lift the settings only when the panel would overlap them.
            val desiredHeight = contentBottom - binding.dayRangePanel.layoutParams.height - translationY
            // A value of zero or below means the panel would reach above the row; the panel is
            // lifted by that amount. Example: content bottom 1800, panel height 700 and row bottom
            // 1200 give -100, a lift of 100 px.
            if (!(desiredHeight > 0f)) {
                targetTranslation = desiredHeight
            }
        }
        binding.settingsPanel.animate()
            .translationY(targetTranslation)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }

    /**
     * While no export is running, back closes things in order: the trial or the activity if the
     * panel is hidden, else an open editor, else the panel. While an export is preparing,
     * rendering, encoding, saving or finishing, back cancels it.
     */
    fun handleBackPress() {
        val state = exportSession.exporter.state.value
        if (state != VideoExportState.Preparing &&
            state !is VideoExportState.Rendering &&
            state != VideoExportState.Encoding &&
            state != VideoExportState.Saving &&
            state != VideoExportState.Finishing
        ) {
            val panel = binding.dayRangePanel
            if (panel.visibility != View.VISIBLE) {
                // When the trial controller does not take the back press, the activity finishes.
                if (!trialController.consumeBack()) {
                    finish()
                }
                return
            }
            if (panel.editorContainer.visibility == View.VISIBLE) {
                panel.closeEditor()
                return
            }
            panel.hide()
            return
        }
        exportSession.cancel()
        val controller = trialController
        // After a cancel during an active trial without a purchase, the END stage is shown instead
        // of finishing.
        if (controller.isTrialActive && !PurchaseManager.getInstance(controller.context).isPurchased()) {
            controller.stage = TrialController.Stage.END
            controller.showStage()
            return
        }
        finish()
    }

    /**
     * The overlay is created once, added full size to the root and brought to the front, then
     * reused with a new message each time.
     */
    fun showLoadingOverlay(message: String) {
        var overlay = loadingView
        if (overlay == null) {
            overlay = ExportLoadingView(this)
            overlay.id = 2131363299
            overlay.setBackgroundColor(Color.TRANSPARENT)
            overlay.visibility = View.GONE
            binding.videoExportRoot.addView(overlay, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            overlay.bringToFront()
            loadingView = overlay
        }
        overlay.messageView.text = message
        overlay.visibility = View.VISIBLE
    }

    /**
     * Fits the player view to size inside previewContainer, keeping the aspect ratio. The size is
     * stored before the early return, so the container's layout listener can apply it once the
     * container has a size.
     */
    fun applyPreviewSize(size: VideoSize) {
        previewSize = size
        var width = binding.previewContainer.width
        var height = binding.previewContainer.height
        if (width <= 0 || height <= 0 || size.width <= 0 || size.height <= 0) return
        val ratio = size.width.toFloat() / size.height
        val containerWidth = width.toFloat()
        val containerHeight = height.toFloat()
        // Example: size 1126 x 2002 (ratio about 0.562) in a 1000 x 1500 container (ratio about
        // 0.667): the video is narrower, so the height stays 1500 and the width becomes 1500 x
        // 0.562, rounded to 844.
        if (ratio >= containerWidth / containerHeight) {
            height = (containerWidth / ratio).roundToInt()
        } else {
            width = (containerHeight * ratio).roundToInt()
        }
        val layoutParams = binding.videoExportPreviewPlayer.layoutParams as FrameLayout.LayoutParams
        // Layout params change only when they differ, because the container's layout listener
        // calls this method and an unconditional update would keep requesting layout.
        if (layoutParams.width != width || layoutParams.height != height || layoutParams.gravity != Gravity.CENTER) {
            binding.videoExportPreviewPlayer.updateLayoutParams<FrameLayout.LayoutParams> {
                this.width = width
                this.height = height
                gravity = Gravity.CENTER
            }
        }
    }

    /**
     * Returns the label for suffixRes, followed by the clip length in whole seconds when it can be
     * computed. Countdowns pass their frame count minus one together with the effect, albums pass
     * their item count, album speed and effect, and live sources and empty lists get the label
     * alone. Example: 7 500 000 us gives "label 7s", because the division truncates.
     */
    fun formatSubtitle(draft: VideoExportDraft, suffixRes: Int): String {
        val event = draft.resolveConfig(templateRepository)
        val effect = event.effect
        val frameLength: Long? = when (val source = event.source) {
            is VideoSourceSnapshot.Countdown -> {
                val frames = CountdownFrameList.of(event)
                if (frames.isNotEmpty()) countCalculator.countdownDurationUs(frames.size - 1, effect) else null
            }
            is VideoSourceSnapshot.Album -> {
                val items = source.items
                if (items.isNotEmpty()) countCalculator.albumDurationUs(items.size, event.albumSpeed, effect) else null
            }
            is VideoSourceSnapshot.Live -> null
        }
        if (frameLength != null) {
            // Durations are in microseconds.
            return getString(suffixRes) + " " + frameLength / 1000000L + "s"
        }
        return getString(suffixRes)
    }

    /**
     * Builds the label for a speed choice, with the duration computed as if that speed were
     * already applied to the draft.
     */
    fun formatRepeatLabel(draft: VideoExportDraft, speed: CountdownSpeed): String {
        val updated = draft.copyWith(countdownSpeed = speed)
        // Only ordinals 0 and 1 are mapped; any other ordinal throws.
        val resId = when (speed.ordinal) {
            0 -> R.string.video_speed_normal
            1 -> R.string.video_speed_fast
            else -> throw NoWhenBranchMatchedException()
        }
        return formatSubtitle(updated, resId)
    }

    /**
     * Same as formatRepeatLabel, but for the album speed.
     */
    fun formatRepeatTypeLabel(draft: VideoExportDraft, type: AlbumSpeed): String {
        val updated = draft.copyWith(albumSpeed = type)
        val resId = when (type.ordinal) {
            0 -> R.string.video_album_speed_normal
            1 -> R.string.video_album_speed_fast
            else -> throw NoWhenBranchMatchedException()
        }
        return formatSubtitle(updated, resId)
    }

    /**
     * The sign is dropped, and the singular unit is used only for exactly 1. The text is drawn at
     * 12sp and the number at 15sp, both relative to a 17sp base.
     */
    fun buildCountText(count: Int): SpannableStringBuilder {
        val absCount = abs(count.toLong())
        val unit = getString(if (absCount == 1L) R.string.video_day else R.string.video_days)
        val text = getString(R.string.video_count, absCount, unit)
        return buildCountSpan(12, 15, text, absCount.toString())
    }

    /**
     * The sign picks the label: positive uses the days-left string, negative the days-since string
     * and zero the today string. Counts above 999 use 12sp text and a 15sp number instead of 15
     * and 17, so four or more digits fit; e.g. 30 uses 15/17 and 1200 uses 12/15.
     */
    fun buildDaysText(count: Int): SpannableStringBuilder {
        val absCount = abs(count.toLong())
        val wideLayout = absCount > 999L
        val labelRes = when {
            count > 0 -> R.string.video_days_left
            count < 0 -> R.string.video_days_since
            else -> R.string.video_days_today
        }
        val unit = getString(if (absCount == 1L) R.string.video_day else R.string.video_days)
        val text = getString(labelRes, absCount, unit)
        return buildCountSpan(
            if (wideLayout) 12 else 15,
            if (!wideLayout) 17 else 15,
            text,
            absCount.toString(),
        )
    }

    /**
     * Handles the image pickers started with ACTION_GET_CONTENT: request 11 comes from the option
     * list and backgroundPickButton, request 12 from coverPickButton. Results without RESULT_OK,
     * data or a URI are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            val uri = data.data ?: return
            // The picked URI becomes the primary background, stored as both its string form and
            // the Uri.
            if (requestCode == 11) {
                val handle = draftViewModel.draftHandle
                val draft = handle.getDraft() as VideoExportDraft?
                if (draft != null) {
                    val source = uri.toString()
                    handle.setDraft(draft.copyWith(primaryBackground = VideoImageSnapshot(source, uri)), "video_export_draft")
                }
            } else if (requestCode == 12) {
                val handle = draftViewModel.draftHandle
                var draft = handle.getDraft() as VideoExportDraft?
                if (draft != null) {
                    // A cover image is kept only for drafts that are neither live nor album based;
                    // the draft is written back in either case.
                    if (!draft.isLiveTemplate && !draft.sourceState.usesAlbum) {
                        val source = uri.toString()
                        draft = draft.copyWith(endImage = VideoImageSnapshot(source, uri))
                    }
                    handle.setDraft(draft, "video_export_draft")
                }
            }
        }
    }

    /**
     * The order matters: views are bound and the content set before the preview controller and
     * export session that use them, the draft is seeded before the listeners read it, and the
     * collectors start last, once binding, previewController and trialController all exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(2131558474, null, false)

        // Fails immediately with the missing view's resource name instead of leaving a null in the
        // binding.
        fun <T : View> requireChild(id: Int): T = ViewFinder.findChildViewById<T>(id, rootView)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val toolbarLayout = ToolbarBinding.bind(requireChild<View>(2131363190))
        val optionList = requireChild<RecyclerView>(2131363264)
        val backgroundContainer = requireChild<FrameLayout>(2131363267)
        val backgroundRemoveButton = requireChild<ImageButton>(2131363268)
        val backgroundPickButton = requireChild<CSDrawableCenterButton>(2131363269)
        val backgroundImageView = requireChild<ImageView>(2131363270)
        val backgroundSourceLabel = requireChild<TextView>(2131363271)
        // Some lookups only check that the view exists; their results are not kept.
        requireChild<CSMaxWidthScrollView>(2131363272)
        requireChild<LinearLayout>(2131363273)
        requireChild<CSMaxWidthFrameLayout>(2131363274)
        val settingsPanel = requireChild<LinearLayout>(2131363275)
        val dayRangePanel = requireChild<VideoDayRangePanel>(2131363276)
        val effectButton = requireChild<FrameLayout>(2131363277)
        val effectIcon = requireChild<ImageView>(2131363278)
        requireChild<TextView>(2131363279)
        val coverContainer = requireChild<FrameLayout>(2131363280)
        val coverRemoveButton = requireChild<ImageButton>(2131363281)
        val coverPickButton = requireChild<CSDrawableCenterButton>(2131363282)
        val coverImageView = requireChild<ImageView>(2131363283)
        val speedRow = requireChild<ConstraintLayout>(2131363284)
        val rangeHeader = requireChild<LinearLayout>(2131363285)
        val rangeRow = requireChild<LinearLayout>(2131363286)
        val endDayButton = requireChild<TextView>(2131363287)
        val dayGapButton = requireChild<TextView>(2131363288)
        val dateIcon = requireChild<ImageView>(2131363289)
        val liveDayButton = requireChild<TextView>(2131363290)
        val dateButtonRow = requireChild<LinearLayout>(2131363291)
        val startDayButton = requireChild<TextView>(2131363292)
        val dateRowLabel = requireChild<TextView>(2131363293)
        val dateSummaryText = requireChild<TextView>(2131363294)
        val previewErrorText = requireChild<TextView>(2131363295)
        val previewContainer = requireChild<CSMaxWidthFrameLayout>(2131363296)
        val previewImage = requireChild<ImageView>(2131363297)
        val previewPlayer = requireChild<PlayerView>(2131363298)
        // The inflated root serves both as the content view and as the container the loading
        // overlay is added to.
        val videoExportRoot = rootView as FrameLayout
        val durationText = requireChild<TextView>(2131363302)
        val loopModeText = requireChild<TextView>(2131363303)
        val albumModeButton = requireChild<CSDrawableCenterButton>(2131363304)
        val backgroundModeButton = requireChild<CSDrawableCenterButton>(2131363305)
        requireChild<LinearLayout>(2131363306)
        val sourceModeBar = requireChild<FrameLayout>(2131363307)
        requireChild<ImageView>(2131363308)
        val sourceModeIcon = requireChild<ImageView>(2131363309)
        val speedButton = requireChild<CSDrawableCenterButton>(2131363310)
        val subTemplateAnchor = requireChild<FrameLayout>(2131363311)
        val subTemplateIcon = requireChild<ImageView>(2131363312)
        val subTemplateBadge = requireChild<ImageView>(2131363313)
        val templateList = requireChild<RecyclerView>(2131363315)
        binding = VideoExportBinding(
            videoExportRoot, toolbarLayout, optionList, backgroundContainer, backgroundRemoveButton,
            backgroundPickButton, backgroundImageView, backgroundSourceLabel, settingsPanel, dayRangePanel,
            effectButton, effectIcon, coverContainer, coverRemoveButton, coverPickButton, coverImageView,
            speedRow, rangeHeader, rangeRow, endDayButton, dayGapButton, dateIcon, liveDayButton,
            dateButtonRow, startDayButton, dateRowLabel, dateSummaryText, previewErrorText, previewContainer,
            previewImage, previewPlayer, videoExportRoot, durationText, loopModeText, albumModeButton,
            backgroundModeButton, sourceModeBar, sourceModeIcon, speedButton, subTemplateAnchor,
            subTemplateIcon, subTemplateBadge, templateList,
        )
        setContentView(videoExportRoot)

        // The size callback resizes the player view whenever the controller reports a video size.
        previewController = VideoPreviewController(this, binding.videoExportPreviewPlayer) { size -> applyPreviewSize(size) }
        val assetPreloader = VideoAssetPreloader(this)
        lifecycleScope.launch { assetPreloader.preload() }
        val exportNotifier = VideoExportNotifier(this)
        lifecycleScope.launch { exportNotifier.observe() }
        val outputStore = VideoOutputStore(this)
        // Cache clearing runs on the IO dispatcher; like the preloading and notifier coroutines it
        // is tied to lifecycleScope.
        lifecycleScope.launch(Dispatchers.IO) { outputStore.clearCache() }
        val frameProvider = VideoFrameProvider(this, binding.previewContainer, templateRepository, snapshotRenderer)
        // Output files come from a factory lambda, so a file is created only when the session asks
        // for one.
        exportSession = VideoExportSession(frameProvider, assetPreloader, { outputStore.createOutputFile() }, lifecycleScope, exportNotifier)

        mToolbar = binding.toolbarLayout.toolbar as Toolbar
        setSupportActionBar(toolbar)
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Top and bottom system insets become root padding, which animatePanel reads through
        // paddingBottom.
        ViewUtils.applySystemInsets(this) { insets ->
            binding.videoExportRoot.setPadding(0, insets.top, 0, insets.bottom)
        }
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = true
        window.navigationBarColor = ContextResources.Colors.get(this, R.color.video_export_navigation_bar)
                supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.findViewById<TextView>(2131363193)?.setText(R.string.video_export_title)
        binding.previewErrorText.setText(R.string.video_export_title)
        toolbar.setNavigationOnClickListener { handleBackPress() }
        // Whenever the container changes size, the stored preview size is fitted again.
        binding.previewContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> applyPreviewSize(previewSize) }

        val addIconSize = 20
        binding.templateList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = VideoTemplateAdapter(templateRepository.templates) { template -> draftViewModel.selectTemplate(template) }
        templateAdapter = adapter
        binding.templateList.adapter = adapter
        binding.videoExportOptionList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The option list's callbacks open the album picker, the background image picker (request
        // 11) and the sub-template picker.
        val optionAdapter = VideoOptionAdapter(
            ::openAlbumSelection,
            { startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 11) },
            ::showSubTemplatePicker,
        )
        subTemplateAdapter = optionAdapter
        binding.videoExportOptionList.adapter = optionAdapter

        val imageLoader = AppImageLoader.getInstance()
        // The source mode bar and its buttons start hidden, and the background label is shown with
        // a 35dp icon and a 6dp gap.
        binding.sourceModeBar.visibility = View.GONE
        binding.backgroundModeButton.visibility = View.GONE
        binding.albumModeButton.visibility = View.GONE
        binding.backgroundSourceLabel.visibility = View.VISIBLE
        setDrawableIcon(
            binding.backgroundSourceLabel,
            imageLoader.loadImageSync("assets://cl_assets_dmtr/Images/Images.xcassets/Video/ico_video_select_bg.imageset/ico_video_select_bg@3x.png", null, null),
            6,
            35,
        )
        setDrawableIcon(
            binding.backgroundModeButton,
            imageLoader.loadImageSync("assets://cl_assets_dmtr/Images/Images.xcassets/Video/ico_video_select_bg.imageset/ico_video_select_bg@3x.png", null, null),
        )
        setDrawableIcon(
            binding.albumModeButton,
            imageLoader.loadImageSync("assets://cl_assets_dmtr/Images/Images.xcassets/Video/ico_video_album.imageset/ico_movie_album@3x.png", null, null),
        )
        // Posting waits until the first layout pass, when the widths autoSizeButton needs exist.
        binding.sourceModeBar.post { autoSizeButton() }
        binding.effectIcon.setImageBitmap(
            imageLoader.loadImageSync("assets://cl_assets_dmtr/Images/Images.xcassets/Export/Effect/ico_effect_star.imageset/ico_effect_star@3x.png", null, null),
        )
        binding.subTemplateIcon.setImageBitmap(
            imageLoader.loadImageSync("assets://cl_assets_dmtr/Images/Images.xcassets/Video/btn_video_sub_temp.imageset/btn_video_sub_temp@3x.png", null, null),
        )
        binding.dateIcon.setImageBitmap(
            imageLoader.loadImageSync("assets://cl_assets_dmtr/Images/Images.xcassets/Video/ico_video_date.imageset/ico_movie_date@3x.png", null, null),
        )
        for (button in listOf(binding.startDayButton, binding.endDayButton, binding.dayGapButton, binding.liveDayButton)) {
            button.background = ContextResources.Drawables.get(this, R.drawable.video_export_day_button_bg)
        }
        setDrawableIcon(
            binding.speedButton,
            imageLoader.loadImageSync("assets://cl_assets_dmtr/Images/Images.xcassets/Video/ico_video_speed.imageset/ico_movie_speed@3x.png", null, null),
            8,
        )
        setDrawableIcon(
            binding.backgroundPickButton,
            imageLoader.loadImageSync("assets://cl_assets_dmtr/Images/Images.xcassets/Album/ico_cam_add_gray.imageset/ico_cam_add_gray.png", null, null),
            14,
            addIconSize,
        )
        setDrawableIcon(
            binding.coverPickButton,
            imageLoader.loadImageSync("assets://cl_assets_dmtr/Images/Images.xcassets/Album/ico_cam_add_gray.imageset/ico_cam_add_gray.png", null, null),
            14,
            addIconSize,
        )
        // The summary, duration and loop texts are disabled, while the effect, day and speed
        // buttons are enabled.
        for (view in listOf(binding.dateSummaryText, binding.durationText, binding.loopModeText)) {
            view.isEnabled = false
        }
        for (view in listOf<View>(
            binding.effectButton, binding.startDayButton, binding.endDayButton,
            binding.dayGapButton, binding.liveDayButton, binding.speedButton,
        )) {
            view.isEnabled = true
        }
        // This must follow the setDrawableIcon call on speedButton so the loaded icon is captured;
        // it is null if that load returned nothing.
        buttonIcon = binding.speedButton.compoundDrawables[0]
        // These listeners rerun the fitting whenever the row, the speed row or the duration text
        // is laid out again.
        binding.dateButtonRow.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> autoSizeTextRow() }
        binding.speedRow.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> autoSizeButton() }
        binding.durationText.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> autoSizeButton() }

        val dateCard = intent.getParcelableExtra<DateCardItem>("video_export_date_card")
        val dateCards: List<DateCardItem> = intent.getParcelableArrayListExtra("video_export_date_card_list") ?: emptyList()
        val albumItemSnapshots = intent.getParcelableArrayListExtra<VideoAlbumItemSnapshot>("video_export_album_item_snapshots")
        // Album snapshots passed in the intent are used as they are; otherwise snapshots are built
        // from the card list, skipping cards without an image id.
        val albumItems = albumItemSnapshots?.toList() ?: dateCards.mapIndexedNotNull { index, item ->
            val imageId = item.imageId ?: return@mapIndexedNotNull null
            // Out-of-date cards keep their days value and the rest are negated, e.g. days 5 on a
            // card that is not out of date becomes -5.
            val days = if (item.isOutOfDate()) item.days else -item.days
            // Absolute paths are local files, anything else is already a URI.
            val uri = if (imageId.startsWith(File.separator)) Uri.fromFile(File(imageId)) else Uri.parse(imageId)
            // The list index serves as both order values, so the cards keep their intent order.
            val order = index.toLong()
            // The last value is -1 for repeating cards and -days otherwise.
            VideoAlbumItemSnapshot(imageId, uri, order, order, days, if (item.repeatType != 0) -1 else -days)
        }
        val preferenceEnabled = DefaultPreferences.of(this).getBoolean(getString(R.string.pref_key_hide_matter_description), false)
        // A single card passed through start2 takes precedence over the first card in the list.
        val card = dateCard ?: dateCards.firstOrNull()
        val backgroundSource = intent.getStringExtra("video_export_background_image_source")
        val now = Date()
        val event: VideoEventSnapshot
        // Without a card or a due date, the event is a placeholder with a blank id and an all-zero
        // day selection whose day gap is 1.
        if (card?.dueDate == null) {
            val emptySelection = VideoDaySelectionSnapshot(0, 0, 0, 0, 0, 0, 0, 0, 1, 0, null, null)
            event = VideoEventSnapshot("", "", 0L, null, false, 0, false, null, null, false, emptySelection, null)
        } else {
            val isRepeating = card.repeatType != 0
            // Repeating cards measure from their next repeat date when there is one, otherwise
            // from the due date.
            val referenceDate: Date = (if (isRepeating) card.repeatedDueDate else null) ?: card.dueDate
            var dayOffset = DateDiff.daysBetween(now, referenceDate).toInt()
            val endDate = card.endDateOrNull?.time
            // endDateDays is null when the card has no end date; totalDays and the end-day bounds
            // depend on it.
            val endDateDays: Int? = if (endDate != null) DateDiff.daysBetween(endDate, card.dueDate).toInt() else null
            val includeDueDate = if (card.isIncludeDueDate) 1 else 0
            val isToday = dayOffset == 0
            // For repeating cards a positive offset counts as past; other cards ask the card
            // itself.
            val isPast = if (isRepeating) dayOffset > 0 else card.isOutOfDate()
            val isOutOfEndDate = card.isOutOfEndDate
            // Length of one repeat cycle in days, used to bound the selectable range.
            val repeatCycle: Int? = if (card.repeatType != 0) {
                val dueDate = card.dueDate
                if (dueDate != null) {
                    val current = Calendar.getInstance()
                    val repeatedDueDate = card.repeatedDueDate
                    current.time = repeatedDueDate ?: dueDate
                    // Repeat type 4 uses the card's interval, raised to at least 1 and then
                    // reduced by one when above 1, e.g. 7 gives 6 and 1 stays 1.
                    if (card.repeatType == 4) {
                        var repeatInterval = card.repeatInterval
                        if (repeatInterval < 1) repeatInterval = 1
                        if (repeatInterval > 1) repeatInterval - 1 else repeatInterval
                    } else {
                        val due = Calendar.getInstance()
                        due.time = dueDate
                        val nextDay = current.clone() as Calendar
                        nextDay.add(Calendar.DAY_OF_YEAR, 1)
                        // Other repeat types count the calendar days from the current repeat date
                        // to the next one found after it; a count of 30 gives 29 and counts below
                        // 2 give 1.
                        var cycleDays = DateDiff.calendarDaysBetween(
                            RepeatDateHelper.nextRepeatDate(nextDay, due, card.repeatType, card.repeatInterval, 0, card.isLunarCalendar),
                            current,
                        ).toInt()
                        if (cycleDays < 1) cycleDays = 1
                        if (cycleDays > 1) cycleDays - 1 else cycleDays
                    }
                } else {
                    null
                }
            } else {
                null
            }
            // Including the due date adds one day, e.g. an end 10 days out gives 11 total days.
            val totalDays: Int? = if (endDateDays != null) endDateDays + includeDueDate else null
            val cycleDays: Int? = if (repeatCycle != null) (if (repeatCycle < 1) 1 else repeatCycle) else null
            // Repeating cards may start at most one cycle back; other cards are limited only by
            // the wide -100000..99999 start range and the 100000 end limit.
            val minStartDay = if (isRepeating) -(cycleDays ?: 1) else -100000
            val maxStartDay = if (totalDays != null) totalDays - 1 else 99999
            val maxEndDay = if (isRepeating) {
                cycleDays ?: 1
            } else if (totalDays != null) {
                min(100000, totalDays)
            } else {
                100000
            }
            // Default start: -1 today; for non-repeating cards, includeDueDate when past without
            // an end date, 0 when an end date exists and the offset is positive or the end date
            // has passed, otherwise the day offset; repeating cards use the offset.
            val defaultStartDay = if (isToday) {
                -1
            } else if (!isRepeating) {
                if (endDateDays == null && isPast) {
                    includeDueDate
                } else if (endDateDays != null && (dayOffset > 0 || isOutOfEndDate)) {
                    0
                } else {
                    dayOffset
                }
            } else {
                dayOffset
            }
            // Clamped into [minStartDay, maxStartDay]; e.g. a repeating card with cycle 29 and
            // offset -40 starts at -29.
            val startDay = min(maxStartDay, max(minStartDay, defaultStartDay))
            val defaultEndDay = if (!isToday) {
                if (!isRepeating) {
                    if (endDateDays != null || !isPast) {
                        if (endDateDays == null) {
                            includeDueDate
                        } else if (dayOffset < 0) {
                            0
                        } else if (isOutOfEndDate) {
                            totalDays ?: 0
                        } else {
                            dayOffset
                        }
                    } else {
                        dayOffset
                    }
                } else {
                    0
                }
            } else {
                includeDueDate
            }
            // The end must be at least one day after the start. In the example above the minimum
            // end is -28, and a repeating card's default end of 0 stays 0 under a maximum of 29.
            val minEndDay = startDay + 1
            val endDay = min(maxEndDay, max(minEndDay, defaultEndDay))
            // The gap is the first option offered for the span's day count, at least 1; a range of
            // -29..0 spans 30 days.
            val firstGap = VideoDaySelectionSnapshot.DayRangeOptions.optionsFor(abs(startDay - endDay) + 1).first()
            val dayGap = if (firstGap < 1) 1 else firstGap
            // The live day follows the offset but is moved the same way as the defaults: shifted
            // by includeDueDate when past without an end date, set to totalDays after the end
            // date, and 0 today. It is then clamped between minStartDay and maxEndDay.
            if (!isToday) {
                if (endDateDays == null && isPast) {
                    dayOffset += includeDueDate
                } else if (endDateDays != null && isOutOfEndDate) {
                    dayOffset = totalDays ?: 0
                }
            } else {
                dayOffset = 0
            }
            val liveDay = min(maxEndDay, max(minStartDay, dayOffset))
            val selection = VideoDaySelectionSnapshot(
                minStartDay, maxStartDay, minEndDay, maxEndDay, minStartDay, maxEndDay,
                startDay, endDay, dayGap, liveDay, endDateDays, totalDays,
            )
            val eventId = card.eventId ?: ""
            // The event name falls back to the card title.
            val eventName = card.eventName ?: card.title ?: ""
            event = VideoEventSnapshot(
                eventId,
                eventName,
                referenceDate.time,
                endDate?.time,
                card.isIncludeDueDate,
                card.repeatType,
                isRepeating,
                endDateDays,
                totalDays,
                preferenceEnabled,
                selection,
                RepeatDateHelper.describeRepeat(card, this),
            )
        }
        // The defaults computed above are read back from the selection to seed the draft's
        // countdown range and live day.
        val daySelection = event.daySelection
        val startDay = daySelection.defaultStartDay
        val endDay = daySelection.defaultEndDay
        val dayGap = daySelection.defaultDayGap
        VideoSourceSnapshot.Countdown(event, startDay, endDay, dayGap)
        // The background extra is parsed directly as a URI.
        val backgroundImage = if (backgroundSource != null) VideoImageSnapshot(backgroundSource, Uri.parse(backgroundSource)) else null
        val countdownSelection = VideoCountdownSelectionSnapshot(startDay, endDay, dayGap)
        // The album photos handed in the intent are the draft's source (the album's Share).
        val sourceState = VideoSourceStateSnapshot(event, albumItems.isNotEmpty(), countdownSelection, albumItems, daySelection.defaultLiveDay, null)
        // A fresh draft uses the export defaults for effect, countdown speed, album speed and loop
        // mode, plus the background from the intent.
        val draft = VideoExportDraft(
            sourceState, false, 10, null,
            VideoExportDefaults.effect, VideoExportDefaults.countdownSpeed, VideoExportDefaults.albumSpeed, VideoExportDefaults.loopMode,
            backgroundImage, null, "", "", false,
        )
        val handle = draftViewModel.draftHandle
        // A recreated activity keeps the draft already held by the view model, so edits are not
        // reset by the intent.
        if (handle.getDraft() == null) {
            handle.setDraft(draft, "video_export_draft")
        }

        // Each control forwards to a view-model action; the resulting draft emission refreshes the
        // preview through the collector below.
        ViewUtils.setOnClick(binding.effectButton) { draftViewModel.nextEffect() }
        ViewUtils.setOnClick(binding.subTemplateAnchor) { showSubTemplatePicker() }
        ViewUtils.setOnClick(binding.startDayButton) { onDateRangeEdited(VideoDayRangePanel.EditTarget.START_DAY) }
        ViewUtils.setOnClick(binding.endDayButton) { onDateRangeEdited(VideoDayRangePanel.EditTarget.END_DAY) }
        ViewUtils.setOnClick(binding.dayGapButton) { onDateRangeEdited(VideoDayRangePanel.EditTarget.DAY_GAP) }
        ViewUtils.setOnClick(binding.liveDayButton) { onDateRangeEdited(VideoDayRangePanel.EditTarget.LIVE_DAY) }
        ViewUtils.setOnClick(binding.speedButton) { draftViewModel.toggleCountdownSpeed() }
        ViewUtils.setOnClick(binding.backgroundModeButton) { draftViewModel.selectBackgroundSource() }
        // Request codes 11 and 12 match the branches in onActivityResult.
        ViewUtils.setOnClick(binding.backgroundPickButton) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 11)
        }
        ViewUtils.setOnClick(binding.coverPickButton) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 12)
        }
        ViewUtils.setOnClick(binding.backgroundRemoveButton) { draftViewModel.clearBackgroundImage() }
        ViewUtils.setOnClick(binding.coverRemoveButton) { draftViewModel.clearCoverImage() }
        ViewUtils.setOnClick(binding.durationText) { draftViewModel.toggleAlbumSpeed() }
        ViewUtils.setOnClick(binding.loopModeText) { draftViewModel.toggleLoopMode() }
        // Range, gap and live-day edits go straight to the view model; finishing an edit forces a
        // rendered frame rather than a still.
        binding.dayRangePanel.onDateRangeChanged = { start, end -> draftViewModel.updateDateRange(start, end) }
        binding.dayRangePanel.onDayGapChanged = { gap -> draftViewModel.updateDayGap(gap) }
        val panel = binding.dayRangePanel
        val viewModel = draftViewModel
        panel.onLiveDayChanged = viewModel::updateLiveDay
        binding.dayRangePanel.onEditingTargetChanged = ::updateDateButtonSelection
        binding.dayRangePanel.onFinished = { refreshPreview(true) }
        // The settings panel slides back as the range panel starts hiding.
        binding.dayRangePanel.onHiding = {
            panelHideRequested = true
            panelShowRequested = false
            animatePanel(show = false)
        }
        // System back and the toolbar navigation both go through handleBackPress.
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }

        val preferences: SharedPreferences = DefaultPreferences.of(applicationContext)
        val root = binding.videoExportRoot
        val trialStore = TrialPreferenceStore(preferences)
        val navigationToolbar = toolbar
        // The trial controller may lock swipe-back through setSwipeBackEnable, and it can end the
        // screen through the finish callback.
        trialController = TrialController(
            this, root, trialStore, R.string.video_export_pro_title, R.string.video_export_pro_message, navigationToolbar, ::setSwipeBackEnable,
        ) { finish() }
        // Every draft emission re-runs refreshPreview on the still path.
        lifecycleScope.launch {
            draftViewModel.draftState.draft.collect { refreshPreview(false) }
        }
        // The overlay shows the percentage only while rendering; any other state, including
        // preparing, encoding, saving and finishing, hides it.
        lifecycleScope.launch {
            exportSession.exporter.state.collect { state ->
                if (state is VideoExportState.Rendering) {
                    showLoadingOverlay("${state.percent}%")
                } else {
                    loadingView?.visibility = View.GONE
                }
            }
        }
        // The summary shows the day count for the selection's start day, and the row is refitted
        // because the text width changed.
        lifecycleScope.launch {
            draftViewModel.draftState.draft.collect { current ->
                if (current != null) {
                    binding.dateSummaryText.text = buildDaysText(getCountdownSelection(current).startDay)
                    autoSizeTextRow()
                }
            }
        }
    }

    /**
     * Cleanup cancels the preview job before releasing the player, and clears the image view
     * before recycling previewBitmap so nothing draws the recycled bitmap.
     */
    override fun onDestroy() {
        if (::exportSession.isInitialized) {
            exportSession.close()
        }
        previewJob?.cancel(null)
        binding.settingsPanel.animate().cancel()
        templatePicker.popup.dismiss()
        previewController.release()
        binding.previewImage.setImageDrawable(null)
        previewBitmap?.recycle()
        previewBitmap = null
        super.onDestroy()
    }

    /**
     * Resumes only if onStop recorded active playback, seeking to the stored position; the flag is
     * cleared so each stop allows one resume.
     */
    override fun onStart() {
        super.onStart()
        if (::previewController.isInitialized) {
            val controller = previewController
            val player = controller.player
            if (player != null && controller.resumeOnStart) {
                controller.resumeOnStart = false
                player.seekTo(controller.resumePositionMs)
                player.playWhenReady = true
            }
        }
    }

    /**
     * Records whether the player was playing and, if so, pauses it and stores where to resume.
     */
    override fun onStop() {
        if (::previewController.isInitialized) {
            val controller = previewController
            val player = controller.player
            if (player != null) {
                controller.resumeOnStart = player.playWhenReady
                if (controller.resumeOnStart) {
                    // Example: a position of 12 345 ms is stored as 12 000 ms, and a negative
                    // position as 0.
                    val currentPosition = player.currentPosition
                    // Resume from the last whole second.
                    controller.resumePositionMs = (if (currentPosition < 0L) 0L else currentPosition) / 1000L * 1000L
                    player.playWhenReady = false
                }
            }
        }
        super.onStop()
    }

    companion object Launcher {
        /**
         * Countdown sources give their own range, album sources their fallback countdown, and live
         * sources a one-day range at their day with a gap of 1.
         */
        @JvmStatic
        fun getCountdownSelection(draft: VideoExportDraft): VideoCountdownSelectionSnapshot {
            return when (val source = draft.toSourceSnapshot()) {
                is VideoSourceSnapshot.Countdown -> VideoCountdownSelectionSnapshot(source.startDay, source.endDay, source.dayGap)
                is VideoSourceSnapshot.Album -> source.fallbackCountdown
                is VideoSourceSnapshot.Live -> VideoCountdownSelectionSnapshot(source.day, source.day, 1)
            }
        }

        /**
         * Every source variant carries its event, so this never fails for any of the three
         * variants.
         */
        @JvmStatic
        fun getEventSnapshot(source: VideoSourceSnapshot): VideoEventSnapshot {
            return when (source) {
                is VideoSourceSnapshot.Countdown -> source.event
                is VideoSourceSnapshot.Album -> source.event
                is VideoSourceSnapshot.Live -> source.event
            }
        }

        /**
         * Maps effect ordinals 0 to 4 to their icon asset; any other ordinal throws.
         */
        @JvmStatic
        fun effectIconUrl(effect: VideoEffect): String {
            return when (effect.ordinal) {
                0 -> "assets://cl_assets_dmtr/Images/Images.xcassets/Export/Effect/ico_effect_noun.imageset/ico_effect_noun@3x.png"
                1 -> "assets://cl_assets_dmtr/Images/Images.xcassets/Export/Effect/ico_effect_star.imageset/ico_effect_star@3x.png"
                2 -> "assets://cl_assets_dmtr/Images/Images.xcassets/Export/Effect/ico_effect_fireworks.imageset/ico_effect_fireworks@3x.png"
                3 -> "assets://cl_assets_dmtr/Images/Images.xcassets/Export/Effect/ico_effect_sakura.imageset/ico_effect_sakura@3x.png"
                4 -> "assets://cl_assets_dmtr/Images/Images.xcassets/Export/Effect/ico_effect_heart.imageset/ico_effect_heart@3x.png"
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Same ordinal mapping as effectIconUrl, for the effect's name string.
         */
        @JvmStatic
        fun effectNameRes(effect: VideoEffect): Int {
            return when (effect.ordinal) {
                0 -> R.string.video_effect_none
                1 -> R.string.video_effect_star
                2 -> R.string.video_effect_fireworks
                3 -> R.string.video_effect_sakura
                4 -> R.string.video_effect_heart
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * False for countdown and live sources as well as for empty albums.
         */
        @JvmStatic
        fun hasAlbumItems(draft: VideoExportDraft): Boolean {
            val album = draft.toSourceSnapshot() as? VideoSourceSnapshot.Album
            return album != null && album.items.isNotEmpty()
        }

        /**
         * Sizes are relative to a 17sp base. The whole text is black at alpha 102 of 255 and
         * scaled by textSp/17; the number is fully black and scaled by numberSp/textSp on top of
         * that, so its size works out to numberSp/17. Example: (12, 15) gives 0.706 for the text
         * and 0.706 x 1.25 = 0.882, i.e. 15/17, for the number.
         */
        @JvmStatic
        fun buildCountSpan(textSp: Int, numberSp: Int, text: String, number: String): SpannableStringBuilder {
            val builder = SpannableStringBuilder(text)
            builder.setSpan(ForegroundColorSpan(Color.argb(102, 0, 0, 0)), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val textSize = textSp.toFloat()
            builder.setSpan(RelativeSizeSpan(textSize / 17f), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(TypefaceSpan("sans-serif-medium"), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Only the first occurrence of the number is emphasized; if the text does not contain
            // it, only the base styling applies.
            val start = text.indexOf(number)
            if (start >= 0) {
                val end = number.length + start
                builder.setSpan(ForegroundColorSpan(Color.BLACK), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(RelativeSizeSpan(numberSp / textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return builder
        }

        @JvmStatic
        fun thumbUrlFor(name: String): String {
            return "assets://cl_assets_dmtr/assets/share_templates/thumb/" + name + "@3x.png"
        }

        /**
         * Copies the view's paint so changing the size does not touch the view, and returns the
         * single-line width the text would need at textSize.
         */
        @JvmStatic
        fun measureTextWidth(view: TextView, textSize: Float): Float {
            val text = view.text
            val paint = TextPaint(view.paint)
            paint.textSize = textSize
            return Layout.getDesiredWidth(text, paint)
        }

        /**
         * Starts the screen for one date card, optionally with a background image source; no card
         * list or album snapshots are passed, so the draft starts without album items.
         */
        @JvmStatic
        fun start2(
            context: Context,
            dateItem: DateCardItem,
            photoThemeSource: String?,
        ) {
            context.startActivity(
                Intent(context, VideoExportActivity::class.java).apply {
                    putExtra("video_export_date_card", dateItem as Parcelable)
                    photoThemeSource?.let { putExtra("video_export_background_image_source", it) }
                },
            )
        }
    }
}
