/*
 * Shows events as a scrolling month-by-month calendar in a seven-column grid, loading blocks of
 * twelve months at a time. Each month becomes a header row spanning the full width, followed by
 * day cells padded with days from the neighbouring months so that every week fills a row. Cards in
 * `dateCards` are spread onto dates by `distributeItem`, which expands repeating cards into each
 * occurrence. The result, `eventsByDate`, is read by the adapter when it binds a day. `loadMonths`
 * appends or prepends a block on the main thread. `updateCalendarView` rebuilds every loaded month
 * on a background dispatcher, and a shared `updateToken` makes sure only the newest rebuild is
 * applied.
 */
package com.calvotro.daysmatter.ui.view

import com.calvotro.daysmatter.DarkModeChecker
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.calvotro.cldb_android.utils.CLLogHelper
import com.calvotro.daysmatter.CardBackgrounds
import androidx.core.content.ContextCompat
import com.calvotro.daysmatter.IconLoadCallback
import com.calvotro.daysmatter.ImageLoader
import com.calvotro.daysmatter.ImageTargetSize
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.RoundedImageSpan
import com.calvotro.daysmatter.dp
import com.calvotro.daysmatter.iconUrl
import com.calvotro.daysmatter.isTablet
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.setClickAction
import com.calvotro.daysmatter.toLocalDate
import com.calvotro.daysmatter.ui.activity.ListDetailActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/**
 * Initializers run in source order: the first init block inflates the layout and finds the views,
 * then the state fields further down are assigned, then the second init block builds the grid and
 * the adapter.
 */
class CustomCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    private val recyclerView: RecyclerView
    private val weekHeader: ViewGroup

    /**
     * This is the same list object the adapter was given, so it must be changed in place (add,
     * set, clear) and never reassigned; otherwise the adapter and the span lookup would keep
     * reading a stale list.
     */
    private var rows = mutableListOf<CalendarRow>()
    /**
     * Decides which weekday is the leftmost column, through `weekOrder`, and therefore how many
     * padding days come before each month's first day.
     */
    private var firstDayOfWeek: DayOfWeek = DayOfWeek.SUNDAY
    /**
     * Holds only dates inside loaded months, because every call to `distributeItem` is bounded by
     * a loaded month range; day cells look up their chips here when they are bound.
     */
    private var eventsByDate: Map<LocalDate, List<DateCardItem>> = emptyMap()
    /**
     * Collects every card passed to `loadMonths` across calls, without hidden ones;
     * `updateCalendarView` re-spreads this whole list.
     */
    private var dateCards: List<DateCardItem> = emptyList()
    /**
     * When false, `distributeItem` treats every card as one-off, so each card appears only on its
     * due date.
     */
    private var includeRepeats = true
    private var label = ""

    init {
        orientation = VERTICAL
        // Attaching to this view makes the inflated children its own, which is why the two
        // `findViewById` calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this, true)
        recyclerView = findViewById(R.id.calendar_grid)
        weekHeader = findViewById(R.id.week_header_container)
        
        recyclerView.setBackgroundColor(android.graphics.Color.parseColor("#F5F5F5"))
    }

    sealed class CalendarRow {
        data class MonthHeader(
            val yearMonth: YearMonth,
            val eventCount: Int,
            val milestoneCount: Int
        ) : CalendarRow()
        /**
         * False for the padding days borrowed from the months before and after; those cells stay
         * blank and transparent.
         */
        data class Day(val date: LocalDate, val isFromCurrentMonth: Boolean) : CalendarRow()
    }

    inner class MonthViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val yearView: TextView = itemView.findViewById(R.id.year)
        val eventCountView: TextView = itemView.findViewById(R.id.eventCount)
        val milestoneCountView: TextView = itemView.findViewById(R.id.milestoneCount)
    }

    inner class DayViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dayNumber: TextView = itemView.findViewById(R.id.dayNumber)
        val lunarLabel: TextView = itemView.findViewById(R.id.lunarLabel)
        val eventContainer: LinearLayout = itemView.findViewById(R.id.eventContainer)
    }

    /**
     * Holds the list it is given by reference, so changes to `rows` become visible as soon as a
     * notify call follows them.
     */
    inner class CalendarAdapter(private val items: List<CalendarRow>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val monthFormatter = DateTimeFormatter.ofPattern("MMMM", java.util.Locale.ENGLISH)

        /**
         * The layout resource id itself serves as the view type, which lets `onCreateViewHolder`
         * inflate `viewType` directly; -1 is returned only for a position outside the list.
         */
        override fun getItemViewType(position: Int): Int {
            return when (items.getOrNull(position)) {
                is CalendarRow.MonthHeader -> R.layout.item_month_header
                is CalendarRow.Day -> R.layout.item_calendar_day
                null -> -1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            // Any view type other than the header layout gets a day holder.
            return if (viewType == R.layout.item_month_header) {
                MonthViewHolder(view)
            } else {
                DayViewHolder(view)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val row = items[position]) {
                is CalendarRow.MonthHeader -> {
                    (holder as MonthViewHolder).apply {
                        val formatter = monthFormatter
                        // `yearView` gets the month name in English, and `eventCountView` below
                        // gets the year number.
                        yearView.text = row.yearMonth.format(formatter)
                        
                        
                        // The numbered month title appears only on tablets; on other devices it is
                        // removed from the layout.
                        if (holder.itemView.context.isTablet()) {
                            titleView.visibility = View.VISIBLE
                            titleView.text = holder.itemView.context.getString(R.string.month_title_format, row.yearMonth.monthValue)
                        } else {
                            titleView.visibility = View.GONE
                        }

                        eventCountView.text = row.yearMonth.year.toString()
                        
                        val totalEvents = row.eventCount
                        val totalMilestones = row.milestoneCount

                        // Each non-zero count adds one plural string, and the strings are joined
                        // with a middle dot. With both counts at zero the line is hidden, so a
                        // month without cards shows no summary.
                        val parts = mutableListOf<String>()
                        if (totalEvents > 0) {
                            parts.add(holder.itemView.context.resources.getQuantityString(R.plurals.calendar_card_items, totalEvents, totalEvents))
                        }
                        if (totalMilestones > 0) {
                            parts.add(holder.itemView.context.resources.getQuantityString(R.plurals.calendar_card_milestones, totalMilestones, totalMilestones))
                        }
                        
                        if (parts.isNotEmpty()) {
                            milestoneCountView.text = parts.joinToString(" · ")
                            milestoneCountView.visibility = View.VISIBLE
                        } else {
                            milestoneCountView.visibility = View.GONE
                        }
                    }
                }
                is CalendarRow.Day -> {
                    (holder as DayViewHolder).apply {
                        val date = row.date
                        val eventsOnDate = eventsByDate[date] ?: emptyList()
                        // Holders are recycled, so every field a previous date may have set is
                        // cleared before this date is applied.
                        dayNumber.text = ""
                        lunarLabel.visibility = View.GONE
                        itemView.setBackgroundColor(android.graphics.Color.WHITE)
                        dayNumber.setBackgroundResource(0)
                        eventContainer.removeAllViews()
                        // The click is attached before the month check, so padding cells open the
                        // list too. The date is sent zero-padded, e.g. month 3, day 7 become "03"
                        // and "07".
                        itemView.setClickAction {
                            val intent = Intent(itemView.context, ListDetailActivity::class.java).apply {
                                putExtra("DATE", date.year.toString() + "-" + (date.monthValue).toString().padStart(2, '0') + "-" + date.dayOfMonth.toString().padStart(2, '0'))
                            }
                            itemView.context.startActivity(intent)
                        }

                        if (row.isFromCurrentMonth) {
                            dayNumber.text = date.dayOfMonth.toString()
                            // Today's cell shows the label and a blue number; otherwise weekends
                            // get a light grey and weekdays a dark grey.
                            if (date == LocalDate.now()) {
                                lunarLabel.visibility = View.VISIBLE
                                dayNumber.setTextColor(android.graphics.Color.parseColor("#489CEB"))
                                if (holder.itemView.context.isTablet()) lunarLabel.textSize = 11f else lunarLabel.textSize = 8f 
                                
                            } else if (date.dayOfWeek == DayOfWeek.SATURDAY || date.dayOfWeek == DayOfWeek.SUNDAY) {
                                dayNumber.setTextColor(android.graphics.Color.parseColor("#999999"))
                            } else {
                                dayNumber.setTextColor(android.graphics.Color.parseColor("#333333"))
                            }

                            // Adds one chip per card on this date, in map order, each 14dp tall
                            // with a 2dp gap above it.
                            eventsOnDate.forEach { card ->
                                val tv = TextView(holder.itemView.context).apply {
                                    text = card.eventName
                                    gravity = Gravity.CENTER
                                    maxLines = 1
                                    setTypeface(typeface, Typeface.BOLD)
                                    setIncludeFontPadding(false)
                                    textSize = 9.5f
                                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(14)).apply {
                                        topMargin = dp(2)
                                    }
                                    
                                    // Milestones take priority over repeating, so a repeating
                                    // milestone is drawn as a milestone.
                                    if (card.isMilestone) {
                                        setTextColor(ContextCompat.getColor(context, R.color.white))
                                        setBackgroundResource(R.drawable.bg_primary_card)
                                        textSize = 9.5f
                                        isSingleLine = true
                                        setPadding(0, 0, 0, 0) 

                                        
                                        val builder = SpannableStringBuilder()
                                        // The single space is replaced by the flag image span; a
                                        // six-per-em space follows, then the title cut down by
                                        // `truncateTitle`.
                                        builder.append(" ", RoundedImageSpan(this@CustomCalendarView.context, R.drawable.ic_milestone_flag_white), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        builder.append("\u2006")
                                        builder.append(truncateTitle(text.toString()))
                                        text = builder

                                        (layoutParams as ViewGroup.MarginLayoutParams).apply {
                                            leftMargin = dp(2)
                                            rightMargin = dp(2)
                                        }
                                        
                                    } else if (card.repeatType != 0) {
                                        
                                        // Repeating chips share one fixed background and grey
                                        // text, whatever their `colorId`.
                                        setBackgroundResource(R.drawable.event_recurring)
                                        setTextColor(ContextCompat.getColor(context, R.color.gray50))
                                        setPadding(dp(1), 0, dp(1), 0)
                                        
                                        val iconId = card.iconId
                                        if (iconId != null) {
                                            loadIconInto(this@CustomCalendarView, iconId, this)
                                        }
                                    } else {
                                        
                                        val drawable = ContextCompat.getDrawable(context, R.drawable.event_regular)!!
                                        // The tint depends on the card's colour and on whether it
                                        // is out of date.
                                        val effectiveColor = CardBackgrounds.tintFor(card.colorId, card.isOutOfDate())
                                        drawable.setTint(effectiveColor)
                                        background = drawable
                                        
                                        setTextColor(ContextCompat.getColor(context, R.color.gray900))
                                        setPadding(dp(1), 0, dp(1), 0)

                                        val iconId = card.iconId
                                        if (iconId != null) {
                                            loadIconInto(this@CustomCalendarView, iconId, this)
                                        }
                                    }
                                }
                                eventContainer.addView(tv)
                            }
                        } else {
                            itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Recomputes the counts of every header already in `rows` from the current `eventsByDate` and
     * replaces each header in place. A card that repeats on several days of a month counts once,
     * because counting is done by distinct `eventId`.
     */
    private fun refreshMonthHeaders() {
        for (i in rows.indices) {
            val row = rows[i]
            if (row is CalendarRow.MonthHeader) {
                val ym = row.yearMonth
                val eventsInMonth = eventsByDate.filterKeys { it.year == ym.year && it.month == ym.month }
                val allCardsInMonth = eventsInMonth.values.flatten()
                val uniqueCards = allCardsInMonth.distinctBy { it.eventId }
                
                val eventCount = uniqueCards.count { !it.isMilestone }
                val milestoneCount = uniqueCards.count { it.isMilestone }
                
                rows[i] = CalendarRow.MonthHeader(ym, eventCount, milestoneCount)
            }
        }
    }

    /**
     * Adds twelve months after the last loaded month (`isNext`) or before the first one. Non-null
     * `newDateCards` are added to `dateCards`, and every loaded month is then re-spread, because
     * the new cards may fall in months already on screen. With null, only the new block is spread
     * into a copy of the existing map. Further calls made while one is running are ignored.
     */
    fun loadMonths(newDateCards: ArrayList<DateCardItem>?, isNext: Boolean) {
        if (isUpdating) return
        isUpdating = true
        isLoading = false
        // Bumping the token makes any `updateCalendarView` still in flight discard its result, so
        // it cannot overwrite rows added here.
        updateToken++

        if (newDateCards != null) {
            // events kept out of the calendar in CalendarManagerActivity are not marked
            val hidden = DarkModeChecker.getHiddenEventIds(context)
            dateCards = dateCards + newDateCards.filter { it.eventId !in hidden }
        }

        // The first visible position and its top offset are captured before `rows` changes, so a
        // prepend can restore the same view.
        val lm = layoutManager
        val firstVisiblePos = lm.findFirstVisibleItemPosition()
        val firstVisibleView = lm.findViewByPosition(firstVisiblePos)
        val offset = firstVisibleView?.top ?: 0

        val start: YearMonth
        val end: YearMonth
        // Each block spans twelve months: with `endMonthLoaded` at M, `isNext` loads M+1 through
        // M+12 and moves `endMonthLoaded` to M+12. A prepend from start S loads S-12 through S-1.
        if (isNext) {
            start = endMonthLoaded.plusMonths(1)
            end = start.plusMonths(11)
            endMonthLoaded = end
        } else {
            end = startMonthLoaded.minusMonths(1)
            start = end.minusMonths(11)
            startMonthLoaded = start
        }

        @Suppress("UNCHECKED_CAST")
        val eventMap: MutableMap<LocalDate, MutableList<DateCardItem>> = if (newDateCards == null) eventsByDate.toMutableMap() as MutableMap<LocalDate, MutableList<DateCardItem>> else mutableMapOf()
        val rangeStart = if (newDateCards == null) start.atDay(1) else startMonthLoaded.atDay(1)
        val rangeEnd = if (newDateCards == null) end.atEndOfMonth() else endMonthLoaded.atEndOfMonth()

        dateCards.forEach { card ->
            distributeItem(card, eventMap, rangeStart, rangeEnd, includeRepeats)
        }
        eventsByDate = eventMap

        // Header counts for the new block come from `eventMap`, which by now holds the new months.
        val newRows = buildMonthRows(start, end, eventMap)
        
        if (isNext) {
            val previousSize = rows.size
            rows.addAll(newRows)
            // New cards can change older months' counts, so all headers are refreshed and the
            // whole list is redrawn; otherwise only the inserted range is announced.
            if (newDateCards != null) {
                refreshMonthHeaders()
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemRangeInserted(previousSize, newRows.size)
            }
        } else {
            // Inserting at index 0 shifts every old position by `newRows.size`, which is why the
            // scroll restore below adds that size.
            rows.addAll(0, newRows)
            if (newDateCards != null) {
                refreshMonthHeaders()
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemRangeInserted(0, newRows.size)
            }
            
            // Keep the previously visible row in place after prepending
            lm.scrollToPositionWithOffset(firstVisiblePos + newRows.size, offset)
        }

        isUpdating = false
    }

    private var monthRangeListener: MonthRangeListener? = null
    /**
     * Set by `loadMoreMonths` while a listener is asked for cards, and cleared at the start of the
     * next `loadMonths`; while it is set, further load requests are ignored.
     */
    private var isLoading = false
    /**
     * Guards `loadMonths` against running again before it finishes.
     */
    private var isUpdating = false
    private var updateJob: Job? = null
    /**
     * Incremented by both `loadMonths` and `updateCalendarView`; a background rebuild applies its
     * rows only if no increment happened after it started.
     */
    private var updateToken = 0
    /**
     * Together with `endMonthLoaded`, this bounds the loaded months; both are assigned in the
     * second init block, before any load.
     */
    private lateinit var startMonthLoaded: YearMonth
    private lateinit var endMonthLoaded: YearMonth

    lateinit var adapter: CalendarAdapter
    lateinit var layoutManager: GridLayoutManager

    init {
        // No months are loaded yet: the first loadMonths(cards, true) builds the block from this month.
        startMonthLoaded = YearMonth.now()
        // With the end one month before the start, the loaded range is empty, e.g. start M and end
        // M-1.
        endMonthLoaded = startMonthLoaded.minusMonths(1)
        // A month's header spans the week's seven columns; each day takes one.
        layoutManager = GridLayoutManager(context, 7)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (rows.getOrNull(position) is CalendarRow.MonthHeader) 7 else 1
        }
        adapter = CalendarAdapter(rows)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Scrolls smoothly until the target row sits at the top of the list.
     */
    class TopSnapScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            
            // Ignoring `snapPreference`, the distance aligns the view's top with the list's top;
            // e.g. a view starting at 300 in a box starting at 0 moves by -300.
            return boxStart - viewStart
        }
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
    }

    /**
     * Adds `spacing` pixels to the right and below each item, which leaves a gap between
     * neighbouring cells.
     */
    class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.right = spacing
            outRect.bottom = spacing
        }
    }

    fun scrollToMonth(month: YearMonth, animate: Boolean) {
        // Yields -1, equal to `NO_POSITION`, when the month isn't loaded; the call then does
        // nothing.
        val targetIndex = rows.indexOfFirst { it is CalendarRow.MonthHeader && it.yearMonth == month }
        
        if (targetIndex != RecyclerView.NO_POSITION) {
            if (animate) {
                val smoothScroller = TopSnapScroller(recyclerView.context)
                smoothScroller.targetPosition = targetIndex
                recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
            } else {
                (recyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(targetIndex, 0)
            }
        }
    }

    /**
     * Produces, for each month from `start` to `end` inclusive, a header followed by whole weeks
     * of day cells. The header counts are taken from `eventMap` and count distinct cards.
     */
    private fun buildMonthRows(
        start: YearMonth,
        end: YearMonth,
        eventMap: Map<LocalDate, List<DateCardItem>>
    ): List<CalendarRow> {
        val result = mutableListOf<CalendarRow>()
        val orderedDays = weekOrder(firstDayOfWeek)

        var cur = start
        // Comparing against `end.plusMonths(1)` keeps `end` itself inside the loop.
        while (cur.isBefore(end.plusMonths(1))) {
            
            val monthEvents = eventMap.filterKeys { it.year == cur.year && it.month == cur.month }
            val allCards = monthEvents.values.flatten()
            val uniqueCards = allCards.distinctBy { it.eventId }
            
            val eventCount = uniqueCards.count { !it.isMilestone }
            val milestoneCount = uniqueCards.count { it.isMilestone }
            
            result.add(CalendarRow.MonthHeader(cur, eventCount, milestoneCount))

            val firstDay = cur.atDay(1)
            val daysInMonth = cur.lengthOfMonth()
            // The index of the first day's weekday in the column order is the number of padding
            // days; e.g. with Sunday first, a month starting on Wednesday gets 3.
            val leadingDays = orderedDays.indexOf(firstDay.dayOfWeek)

            // `leadingDays - i` counts down, so the earliest borrowed day comes first; with 3
            // padding days the cells are the 1st minus 3, minus 2, then minus 1.
            repeat(leadingDays) { i ->
                result.add(CalendarRow.Day(firstDay.minusDays((leadingDays - i).toLong()), false))
            }

            for (d in 1..daysInMonth) {
                result.add(CalendarRow.Day(cur.atDay(d), true))
            }

            val totalCells = leadingDays + daysInMonth
            // Pads the last week to seven cells: 3 leading days plus 30 days gives 33 cells, 33 %
            // 7 = 5, so 2 trailing days are added. A count that is already a multiple of 7 gives
            // (7 - 0) % 7 = 0.
            val trailingDays = (7 - (totalCells % 7)) % 7

            val nextMonth = cur.plusMonths(1)
            for (d in 1..trailingDays) {
                result.add(CalendarRow.Day(nextMonth.atDay(d), false))
            }

            cur = cur.plusMonths(1)
        }

        return result
    }

    /**
     * Rebuilds every loaded month from `dateCards` off the main thread, then swaps in the new map
     * and rows. A newer call, or a `loadMonths` call, supersedes any rebuild still running.
     */
    fun updateCalendarView() {
        
        val owner = findViewTreeLifecycleOwner()
        val scope = owner?.lifecycleScope
        if (scope == null) {
            // Until the view has a lifecycle owner (for example before it is attached), the call
            // is retried on the next message loop pass.
            post { updateCalendarView() }
            return
        }

        updateJob?.cancel()
        val currentToken = ++updateToken

        
        // The inputs are copied into locals so the background work does not read fields the main
        // thread may change meanwhile.
        val cardsToProcess = dateCards.toList()
        val start = startMonthLoaded
        val end = endMonthLoaded
        val repeats = includeRepeats
        
        updateJob = scope.launch {
            
            val rangeStart = start.atDay(1)
            val rangeEnd = end.atEndOfMonth()
            
            // Spreading the cards and building the rows happen on the default dispatcher; the code
            // after it resumes in the lifecycle scope, where the rows and the adapter are updated.
            val (newMap, newRows) = withContext(Dispatchers.Default) {
                val map = mutableMapOf<LocalDate, MutableList<DateCardItem>>()
                cardsToProcess.forEach { card ->
                    distributeItem(card, map, rangeStart, rangeEnd, repeats)
                }
                val builtRows = buildMonthRows(start, end, map)
                Pair(map, builtRows)
            }

            // Results of a superseded update are dropped
            if (currentToken == updateToken) {
                eventsByDate = newMap
                rows.clear()
                rows.addAll(newRows)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running rebuild so it won't touch the adapter after the view leaves the window.
        updateJob?.cancel()
    }

    /**
     * `loadMoreMonths` calls this, when a listener is set, with the twelve-month range it wants
     * cards for, and with whether that range follows the loaded months.
     */
    interface MonthRangeListener {
        fun onMonthsNeeded(first: YearMonth, last: YearMonth, atEnd: Boolean)
    }

    companion object {
        /**
         * Places a card on each date in `rangeStart..rangeEnd` where it occurs. Repeat types 1 to
         * 4 step from the due date by `repeatInterval` weeks, months, years or days; any other
         * value places nothing. A null card or a null due date is skipped.
         */
        private fun distributeItem(
            card: DateCardItem?, map: MutableMap<LocalDate, MutableList<DateCardItem>>, 
            rangeStart: LocalDate, rangeEnd: LocalDate, repeats: Boolean
        ) {
            CLLogHelper.debugLog("CustomCalendarView") { "distributeItem: $card" }
            if (card == null) return
            val date = card.dueDate?.toLocalDate() ?: return
            // With repeats off, every card falls into the one-off branch.
            val repeatType = if (repeats) card.repeatType else 0
            
            when (repeatType) {
                0 -> {
                    // A one-off card is placed only if its due date lies inside the range, ends
                    // included.
                    if (date >= rangeStart && date <= rangeEnd) {
                        map.getOrPut(date) { mutableListOf() }.add(card)
                    }
                }
                1 -> {
                    // An interval of zero or less would never advance, so such a card is skipped
                    // entirely.
                    if (card.repeatInterval > 0) {
                        var i = 0
                        while (true) {
                            // Occurrences are counted from the due date, so none fall before it. A
                            // due date long before the range still steps through every skipped
                            // occurrence up to `rangeEnd`.
                            val nextDate = date.plusWeeks(i.toLong() * card.repeatInterval)
                            if (nextDate.isAfter(rangeEnd)) break
                            // Being after the day before `rangeStart` means being on or after
                            // `rangeStart`.
                            if (nextDate.isAfter(rangeStart.minusDays(1))) {
                                map.getOrPut(nextDate) { mutableListOf() }.add(card)
                            }
                            i++
                        }
                    }
                }
                2 -> {
                    if (card.repeatInterval > 0) {
                        var i = 0
                        while (true) {
                            // Each step is measured from the due date, not from the previous
                            // occurrence, so a due date on the 31st lands on the 30th in a 30-day
                            // month and still returns to the 31st later.
                            val nextDate = date.plusMonths(i.toLong() * card.repeatInterval)
                            if (nextDate.isAfter(rangeEnd)) break
                            if (nextDate.isAfter(rangeStart.minusDays(1))) {
                                map.getOrPut(nextDate) { mutableListOf() }.add(card)
                            }
                            i++
                        }
                    }
                }
                3 -> {
                    if (card.repeatInterval > 0) {
                        var i = 0
                        while (true) {
                            val nextDate = date.plusYears(i.toLong() * card.repeatInterval)
                            if (nextDate.isAfter(rangeEnd)) break
                            if (nextDate.isAfter(rangeStart.minusDays(1))) {
                                map.getOrPut(nextDate) { mutableListOf() }.add(card)
                            }
                            i++
                        }
                    }
                }
                4 -> {
                    if (card.repeatInterval > 0) {
                        var i = 0
                        while (true) {
                            val nextDate = date.plusDays(i.toLong() * card.repeatInterval)
                            if (nextDate.isAfter(rangeEnd)) break
                            if (nextDate.isAfter(rangeStart.minusDays(1))) {
                                map.getOrPut(nextDate) { mutableListOf() }.add(card)
                            }
                            i++
                        }
                    }
                }
            }
        }

        private fun weekOrder(week: DayOfWeek) : List<DayOfWeek> {
            val day = DayOfWeek.values()
            // `values()` starts with Monday, so a Monday start keeps the natural order.
            if (week == day.first()) {
                return day.toList()
            } else {
                // Rotates the week to start at `week`; for Sunday (ordinal 6) this gives [Sunday]
                // followed by Monday through Saturday.
                val start = day.sliceArray(week.ordinal..(day.size - 1))
                val end = day.sliceArray(0 until week.ordinal)
                val result = start + end
                return result.toList()
            }
        }

        /**
         * When a listener is set, it is asked for the twelve months that `loadMonths` will add
         * next, and further requests are blocked until `loadMonths` runs. Without a listener, the
         * months are added at once using the cards already held.
         */
        fun loadMoreMonths(view: CustomCalendarView, isNext: Boolean) {
            if (view.isUpdating || view.isLoading) return
            if (view.monthRangeListener != null) {
                val start: YearMonth
                val end: YearMonth
                if (isNext) {
                    start = view.endMonthLoaded.plusMonths(1)
                    end = start.plusMonths(11)
                } else {
                    end = view.startMonthLoaded.minusMonths(1)
                    start = end.minusMonths(11)
                }
                view.isLoading = true
                view.monthRangeListener!!.onMonthsNeeded(start, end, isNext)
            } else {
                view.loadMonths(null, isNext)
            }
        }
        
        private fun loadIconInto(view: CustomCalendarView, iconId: String, target: TextView) {
            val iconSize = dp(10)
            // The 10dp target and the -1dp offset are handed on to `IconLoadCallback` together
            // with the chip.
            val offset = -dp(1).toFloat()
            ImageLoader.instance.load(
                iconUrl(iconId),
                ImageTargetSize(iconSize, iconSize),
                null, IconLoadCallback(view, offset, target)
            )
        }

        // CJK characters count double; stops before the weight passes 6
        private fun truncateTitle(title: String): String {
            val sb = StringBuilder()
            var count = 0
            for (char in title) {
                val block = Character.UnicodeBlock.of(char)
                val isCJK = block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                        block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                        block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                        block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                        block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                        block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS

                val weight = if (isCJK) 2 else 1
                // Stops at the first character that would push the weight past 6; e.g. "ABCDEFGH"
                // becomes "ABCDEF", and "A" followed by three CJK characters keeps "A" and two of
                // them (1 + 2 + 2 = 5, and the next would make 7).
                if (count + weight > 6) break

                sb.append(char)
                count += weight
            }
            return sb.toString()
        }
    }
}
