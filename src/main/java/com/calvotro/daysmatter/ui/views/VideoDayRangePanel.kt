/*
 * Keeps the chosen days as plain Int fields and shows one of four wheel pickers at a time above an
 * OK button. Each wheel reports a zero-based position. The listeners set in init turn that
 * position into a day by adding the matching minimum from bounds, or 1 for the gap, and then call
 * the public callbacks. applyBounds pushes the bounds and current days back into the wheels, and
 * openEditor and closeEditor switch which wheel shows.
 */
package com.calvotro.daysmatter.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.calvotro.daysmatter.videoexport.VideoDaySelectionSnapshot

/**
 * The video export's day range panel: wheels for the first and last day, the step between days and
 * the live day, within the event's bounds. Each change is handed on; Done finishes the edit and
 * hides the panel.
 */
class VideoDayRangePanel(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    enum class EditTarget { START_DAY, END_DAY, DAY_GAP, LIVE_DAY }

    enum class Mode { DATE_RANGE, LIVE_DAY }

    var onDateRangeChanged: ((Int, Int) -> Unit)? = null
    var onDayGapChanged: ((Int) -> Unit)? = null
    var onLiveDayChanged: ((Int) -> Unit)? = null
    var onEditingTargetChanged: ((EditTarget?) -> Unit)? = null
    var onFinished: (() -> Unit)? = null
    var onHiding: (() -> Unit)? = null

    var isAnimating = false
    var mode = Mode.DATE_RANGE
    var bounds: VideoDaySelectionSnapshot? = null
    var includeDueDate = false
    var isRepeating = false
    var startDay = 0
    var endDay = 0
    var initialStartDay = 0
    var initialEndDay = 0
    var dayGap = 1
    var liveDay = 0

    val editorContainer = LinearLayout(context)
    val startDayEditor = VideoDayWheelPicker(context, attrs)
    val endDayEditor = VideoDayWheelPicker(context, attrs)
    val dayGapEditor = VideoDayWheelPicker(context, attrs)
    val liveDayEditor = VideoDayWheelPicker(context, attrs)
    /**
     * A getter, so a new map is built on each read; mapOf keeps insertion order, so the wheels are
     * added start, end, gap, live from left to right.
     */
    private val editors get() = mapOf(EditTarget.START_DAY to startDayEditor, EditTarget.END_DAY to endDayEditor,
        EditTarget.DAY_GAP to dayGapEditor, EditTarget.LIVE_DAY to liveDayEditor)

    init {
        orientation = VERTICAL
        editors.values.forEach { editorContainer.addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
        addView(editorContainer, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // Runs closeEditor's null-target callback, then onFinished, then onHiding, all before the
        // panel is gone.
        addView(Button(context).apply { setText(android.R.string.ok); setOnClickListener { finishEditing(); hide() } })
        // Without bounds the offset is 0, so the position itself is stored; start and end changes
        // both report the full pair.
        startDayEditor.onValueChangedListener = { _, _, value -> startDay = value + (bounds?.minStartDay ?: 0); onDateRangeChanged?.invoke(startDay, endDay) }
        endDayEditor.onValueChangedListener = { _, _, value -> endDay = value + (bounds?.minEndDay ?: 0); onDateRangeChanged?.invoke(startDay, endDay) }
        // Position 0 is a gap of 1 day.
        dayGapEditor.onValueChangedListener = { _, _, value -> dayGap = value + 1; onDayGapChanged?.invoke(dayGap) }
        liveDayEditor.onValueChangedListener = { _, _, value -> liveDay = value + (bounds?.minLiveDay ?: 0); onLiveDayChanged?.invoke(liveDay) }
    }

    /** The wheels' ranges from the bounds, at the current days. */
    fun applyBounds() {
        val b = bounds ?: return
        // Each wheel gets the span above its minimum, the current day as an offset from that
        // minimum, and a label of offset plus minimum. With minimum 3, maximum 10 and startDay 5,
        // that is span 7, position 2 and labels 3 to 10.
        startDayEditor.setRange(b.maxStartDay - b.minStartDay, startDay - b.minStartDay) { (it + b.minStartDay).toString() }
        endDayEditor.setRange(b.maxEndDay - b.minEndDay, endDay - b.minEndDay) { (it + b.minEndDay).toString() }
        // The gap wheel's span is the distance between startDay and endDay at the time of this
        // call; its labels start at 1.
        dayGapEditor.setRange(maxOf(0, kotlin.math.abs(endDay - startDay)), dayGap - 1) { (it + 1).toString() }
        liveDayEditor.setRange(b.maxLiveDay - b.minLiveDay, liveDay - b.minLiveDay) { (it + b.minLiveDay).toString() }
    }

    fun openEditor(target: EditTarget) {
        editorContainer.visibility = View.VISIBLE
        // Only the target's wheel stays visible; the rest are GONE.
        editors.forEach { (t, editor) -> editor.visibility = if (t == target) View.VISIBLE else View.GONE }
        onEditingTargetChanged?.invoke(target)
    }

    fun focusEditor(editor: VideoDayWheelPicker) {
        editor.requestFocus()
    }

    fun closeEditor() {
        editorContainer.visibility = View.GONE
        onEditingTargetChanged?.invoke(null)
    }

    fun finishEditing() {
        closeEditor()
        onFinished?.invoke()
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        onHiding?.invoke()
        visibility = View.GONE
    }
}
