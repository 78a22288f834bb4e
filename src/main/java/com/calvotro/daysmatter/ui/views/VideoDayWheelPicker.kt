/*
 * A vertical wheel built on RecyclerView that lists the integers 0 to maxValue as text rows, with
 * one spacer row above and one below so that the first and last values can sit in the middle of
 * the viewport. Adapter position p shows value p - 1. setRange, setValue, moveBy, snapToCenter and
 * row clicks change currentValue directly and then call scrollToValue, which stores the target
 * position in pendingScrollPosition. While that field is set, updateValueFromCenter runs after
 * every layout but ignores whichever row is centered, so a programmatic scroll does not report the
 * values it passes. Row and spacer heights come from the view height, so scrolling has no effect
 * until onSizeChanged has run with a positive height.
 */
package com.calvotro.daysmatter.ui.views

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.ScrollSnapListener
import kotlin.math.abs

class VideoDayWheelPicker constructor(
    context: Context,
    attrs: AttributeSet
) : RecyclerView(context, attrs, 0) {
    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    private val adapter = PickerAdapter()

    var maxValue = 0
        private set
    /**
     * Number of values, equal to maxValue + 1. The adapter adds two spacer rows to this count.
     */
    private var valueCount = 1

    private var currentValue = 0
    var selectionRowHeight = 1
        private set
    private var topPadding = 0
    private var bottomPadding = 0
    /**
     * Has three states. null means the centered row drives the value. NO_POSITION blocks updates,
     * because findCenterChild never returns that position. Any other position means a programmatic
     * scroll has not yet reached that row.
     */
    private var pendingScrollPosition: Int? = null

    private var formatter: (Int) -> String = { it.toString() }

    private var normalTextColor = Color.DKGRAY
    private var selectedTextColor = Color.BLACK
    private var textSizeSp = 18f

    /**
     * Called with the picker, the old value and the new value. It runs only when setValueInternal
     * is asked to notify and the value actually changed.
     */
    var onValueChangedListener: ((VideoDayWheelPicker, Int, Int) -> Unit)? = null

    var accessibilityLabel: CharSequence? = null
        set(value) {
            field = value
            // Tells accessibility services to re-read the node so that the new label shows up in
            // info.text.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }

    val value: Int
        get() = currentValue

    val minValue: Int
        get() = 0

    init {
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        itemAnimator = null
        overScrollMode = OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        isNestedScrollingEnabled = false
        isVerticalFadingEdgeEnabled = true
        isFocusable = true
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        addOnScrollListener(ScrollSnapListener(this))
    }

    override fun getAccessibilityClassName(): CharSequence {
        return "android.widget.NumberPicker"
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.className = "android.widget.NumberPicker"
        info.text = accessibilityLabel
        info.contentDescription = contentDescription
        // A picker with only the value 0 has nothing to scroll to, so it is not reported as
        // scrollable.
        info.isScrollable = maxValue > 0
        info.rangeInfo = AccessibilityNodeInfo.RangeInfo.obtain(
            AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_INT,
            0f,
            maxValue.toFloat(),
            currentValue.toFloat()
        )
        // Each scroll action is offered only when moveBy in that direction would change the value.
        if (currentValue < maxValue) {
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD)
        }
        if (currentValue > 0) {
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Each layout pass, including those during flings, re-reads the centered row. Any pending
        // programmatic scroll is handled inside updateValueFromCenter.
        updateValueFromCenter()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (h <= 0) {
            return
        }
        // Clearing the pending position before stopScroll keeps the layout triggered by the stop
        // from committing a stale centered row.
        pendingScrollPosition = RecyclerView.NO_POSITION
        stopScroll()
        // The selected row takes a quarter of the height; spacers keep it vertically centered.
        selectionRowHeight = (h / 4).coerceAtLeast(1)
        topPadding = (h / 2 - selectionRowHeight / 2).coerceAtLeast(0)
        bottomPadding = (h - selectionRowHeight - topPadding).coerceAtLeast(0)
        setFadingEdgeLength(selectionRowHeight)
        // A full rebind is needed because onBindViewHolder is where spacers and rows get their new
        // heights.
        adapter.notifyDataSetChanged()
        scrollToValue()
    }

    fun setRange(maxValue: Int, initialValue: Int, itemFormatter: (Int) -> String) {
        require(maxValue >= 0) { "滚轮最大值不能小于最小值" }
        val unsafeCount = maxValue.toLong() - 0L + 1L
        // The item count is the value count plus two spacers, so the count must stay at or below
        // Int.MAX_VALUE - 2 for itemCount to fit in an Int.
        require(unsafeCount <= Int.MAX_VALUE - 2L) { "滚轮范围超出可显示上限" }

        pendingScrollPosition = RecyclerView.NO_POSITION
        stopScroll()
        this.maxValue = maxValue
        this.valueCount = unsafeCount.toInt()
        this.formatter = itemFormatter
        // An out-of-range initial value is clamped. No listener is called when the range is set.
        this.currentValue = initialValue.coerceIn(0, maxValue)
        contentDescription = formatter(currentValue)
        adapter.notifyDataSetChanged()
        scrollToValue()
    }

    fun setValue(newValue: Int) {
        pendingScrollPosition = RecyclerView.NO_POSITION
        stopScroll()
        setValueInternal(newValue, notifyListener = false)
        scrollToValue()
    }

    fun moveBy(delta: Int): Boolean {
        // The sum is done in Long so that a large delta cannot overflow before clamping. For
        // example, with value 5 and maxValue 5, moveBy(1) targets 5 and returns false.
        val target = (currentValue.toLong() + delta).coerceIn(0L, maxValue.toLong()).toInt()
        if (target == currentValue) {
            return false
        }
        pendingScrollPosition = RecyclerView.NO_POSITION
        stopScroll()
        setValueInternal(target, notifyListener = true)
        scrollToValue()
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
        return true
    }

    override fun performAccessibilityAction(action: Int, arguments: Bundle?): Boolean {
        return when (action) {
            // Forward maps to +1 and backward maps to -1, matching the actions offered in
            // onInitializeAccessibilityNodeInfo.
            AccessibilityNodeInfo.ACTION_SCROLL_FORWARD -> moveBy(1)
            AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD -> moveBy(-1)
            else -> super.performAccessibilityAction(action, arguments)
        }
    }

    fun updateValueFromCenter() {
        val (child, position) = findCenterChild() ?: return
        val pendingPosition = pendingScrollPosition
        if (pendingPosition != null) {
            // The pending scroll counts as finished only once the target row is within one pixel
            // of center. Until then, no value is taken from the centered row.
            if (position == pendingPosition && abs(getCenterOffset(child)) <= 1) {
                pendingScrollPosition = null
                updateItemStyles()
            }
            return
        }

        // If the centered row is a spacer, positionToValue returns null and the current value is
        // kept.
        val nextValue = positionToValue(position) ?: return
        setValueInternal(nextValue, notifyListener = true)
    }

    fun setValueInternal(newValue: Int, notifyListener: Boolean) {
        // Even when the value is unchanged, the description and row colors are refreshed, because
        // rows may have been rebound or the formatter replaced.
        val clampedValue = newValue.coerceIn(0, maxValue)
        if (clampedValue == currentValue) {
            contentDescription = formatter(currentValue)
            updateItemStyles()
            return
        }

        val oldValue = currentValue
        currentValue = clampedValue
        contentDescription = formatter(currentValue)
        updateItemStyles()
        if (notifyListener) {
            onValueChangedListener?.invoke(this, oldValue, currentValue)
        }
    }

    fun snapToCenter() {
        pendingScrollPosition = RecyclerView.NO_POSITION
        stopScroll()

        // If no value row is laid out yet, the picker only re-scrolls to the current value.
        val (_, position) = findCenterChild() ?: run {
            scrollToValue()
            return
        }
        val nextValue = positionToValue(position) ?: return
        setValueInternal(nextValue, notifyListener = true)
        scrollToValue()
    }

    fun scrollToValue() {
        if (height <= 0) {
            return
        }
        // Position is value + 1, so value 0 is position 1, just after the top spacer. Using
        // topPadding as the offset puts the row's center at about h / 2.
        val position = (currentValue.toLong() - 0L + 1L).toInt()
        pendingScrollPosition = position
        layoutManager.scrollToPositionWithOffset(position, topPadding)
    }

    fun updateItemStyles() {
        for (index in 0 until childCount) {
            // Spacer children are plain Views and are skipped, since they have no text to style.
            val item = getChildAt(index) as? TextView ?: continue
            val position = getChildAdapterPosition(item)
            val itemValue = positionToValue(position) ?: continue
            val selected = itemValue == currentValue
            item.isSelected = selected
            item.setTextColor(if (selected) selectedTextColor else normalTextColor)
            item.alpha = 1f
        }
    }

    fun findCenterChild(): Pair<View, Int>? {
        var centerChild: Pair<View, Int>? = null
        // Starts at Int.MAX_VALUE so that the first value row always wins. Spacers are skipped, so
        // null is returned only when no value row is attached.
        var minDistance = Int.MAX_VALUE
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val position = getChildAdapterPosition(child)
            positionToValue(position) ?: continue
            val distance = abs(getCenterOffset(child))
            if (distance < minDistance) {
                minDistance = distance
                centerChild = child to position
            }
        }
        return centerChild
    }

    fun getCenterOffset(child: View): Int {
        // For example, a child spanning 150 to 250 in a 400-pixel view has a center of 200 and an
        // offset of 0.
        val childCenter = (child.top + child.bottom) / 2
        val viewportCenter = height / 2
        return childCenter - viewportCenter
    }

    // The first and last adapter items are spacers and carry no value.
    fun positionToValue(position: Int): Int? {
        // For example, with maxValue 2 the itemCount is 5. Positions 0 and 4 are spacers, and
        // positions 1 to 3 map to values 0 to 2.
        if (position == RecyclerView.NO_POSITION || position <= 0 || position >= adapter.itemCount - 1) {
            return null
        }
        val value = 0L + position - 1L
        return value.toInt()
    }

    inner class PickerAdapter : Adapter<RecyclerView.ViewHolder>() {
        /**
         * Must agree with getItemViewType and positionToValue, which both treat the first and last
         * index as spacers.
         */
        override fun getItemCount(): Int = valueCount + 2

        override fun getItemViewType(position: Int): Int {
            return if (position == 0 || position == itemCount - 1) {
                VIEW_TYPE_SPACER
            } else {
                VIEW_TYPE_ITEM
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_SPACER) {
                SpacerViewHolder(
                    View(parent.context).apply {
                        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                    }
                )
            } else {
                val textView = TextView(parent.context).apply {
                    gravity = Gravity.CENTER
                    maxLines = 1
                    importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
                    setOnClickListener {
                        // A tap on a row selects its value, notifies the listener and scrolls that
                        // row to the center. A tap that resolves to no value is ignored.
                        val nextValue = positionToValue(getChildAdapterPosition(it)) ?: return@setOnClickListener
                        pendingScrollPosition = RecyclerView.NO_POSITION
                        stopScroll()
                        setValueInternal(nextValue, notifyListener = true)
                        scrollToValue()
                    }
                }
                ItemViewHolder(textView)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is SpacerViewHolder -> {
                    // The top spacer uses topPadding and the bottom spacer uses bottomPadding.
                    // With these heights, scrolling to either end can still center the first or
                    // last value.
                    holder.itemView.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        if (position == 0) topPadding else bottomPadding
                    )
                }

                is ItemViewHolder -> {
                    // Only positions between the spacers reach this branch, so a value is expected
                    // here.
                    val value = checkNotNull(positionToValue(position))

                    holder.textView.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        selectionRowHeight
                    )
                    holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
                    holder.textView.text = formatter(value)
                    val selected = value == currentValue
                    holder.textView.isSelected = selected
                    holder.textView.setTextColor(if (selected) selectedTextColor else normalTextColor)
                    holder.textView.alpha = 1f
                }
            }
        }
    }

    class SpacerViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class ItemViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    companion object {
        /**
         * Matches the minValue getter. All clamping in this class uses 0 as the lower bound.
         */
        const val MIN_VALUE = 0
        private const val VIEW_TYPE_SPACER = 0
        private const val VIEW_TYPE_ITEM = 1
    }
}
