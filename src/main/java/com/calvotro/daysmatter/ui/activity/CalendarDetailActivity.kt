/*
 * Shows one category's date cards for a single clicked day, together with the yearly milestones of
 * that category's cards that fall on the same day. onCreate reads the day and category from the
 * intent and titles the toolbar with the date. It then loads the day's cards in a coroutine and
 * passes them to showCards, which adds milestones and fills the list or shows the empty layout. An
 * EventBus cache-invalidation message reruns the same load, so the registration in onCreate is
 * paired with unregistering in onDestroy. clickedDate, categoryId and dateCards are the state
 * these steps share.
 */
package com.calvotro.daysmatter.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.CalendarDetailBinding
import com.calvotro.daysmatter.DateCardAdapter
import com.calvotro.daysmatter.DateCardItemRepository
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache
import com.calvotro.daysmatter.setOnBackPressed
import com.calvotro.daysmatter.setOnSingleClickListener

import java.time.LocalDate
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

import javax.inject.Inject

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarDetailActivity : BaseActivity2() {

    private lateinit var binding: CalendarDetailBinding

    private var clickedDate: LocalDate? = null
    private var categoryId: String? = null
    /**
     * Holds the last loaded cards for the clicked day; it is null until the first load completes.
     */
    private var dateCards: ArrayList<DateCardItem>? = null

    @Inject
    lateinit var dateCardItemRepository: DateCardItemRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering first means an invalidation posted while the screen is open triggers a
        // reload, until onDestroy unregisters.
        EventBus.getDefault().register(this)

        binding = CalendarDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        setOnBackPressed { finish() }
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false

        // as? gives null when the extra is missing or is not a LocalDate, which leads to the
        // finish() check below.
        clickedDate = intent.getSerializableExtra("EXTRA_CLICKED_DATE") as? LocalDate
        categoryId = intent.getStringExtra("EXTRA_CATEGORY_ID")
        clickedDate?.let {
            val dateText = getString(R.string.date_calendar, it.year, it.monthValue, it.dayOfMonth)
            toolbar.findViewById<TextView>(R.id.textToolbarTitle)?.text = dateText
        }
        toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // finish() does not return from onCreate, so the launch below still starts; it exits
        // through return@launch when categoryId is null.
        if (categoryId == null || clickedDate == null) {
            finish()
        }
        lifecycleScope.launch {
            val id = categoryId ?: return@launch
            dateCards = ArrayList(loadDateCards(id))
            showCards()
        }
    }

    /** The repository (injected in the original) and the toolbar as the action bar. */
    private fun setupViews() {
        // Sets the repository before any coroutine queries it.
        dateCardItemRepository = DateCardItemRepository(this)
        setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(@Suppress("UNUSED_PARAMETER") message: EventBusMessageInvalidateCache) {
        // Each invalidation message repeats the onCreate load, replacing dateCards and rebuilding
        // the adapter.
        if (categoryId == null || clickedDate == null) {
            finish()
        }
        lifecycleScope.launch {
            val id = categoryId ?: return@launch
            dateCards = ArrayList(loadDateCards(id))
            showCards()
        }
    }

    private suspend fun loadDateCards(categoryId: String) : List<DateCardItem> {
        // The clicked day's cards, from its midnight to the next, as loadMilestones reads them.
        val start = GregorianCalendar.from(clickedDate?.atStartOfDay(ZoneId.systemDefault()) ?: return emptyList())
        // Cloning keeps start unchanged, so the range runs from midnight of day D to midnight of
        // day D+1.
        val end = (start.clone() as GregorianCalendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        val cards = dateCardItemRepository.queryDateCards(categoryId, true, start, end)
        // A null result from the repository is treated like a day with no cards.
        return cards ?: emptyList()
    }

    private fun showCards() {
        val cards = dateCards
        // Milestones are looked up only when the day already has at least one card; otherwise the
        // empty layout is shown.
        if (!cards.isNullOrEmpty() && clickedDate != null) {
            binding.layoutEmpty.visibility = View.GONE
            binding.textAddEvent.visibility = View.VISIBLE
            val calendar = Calendar.getInstance()
            // The !! cannot fail here because the condition above checked clickedDate.
            calendar.time = Date.from(clickedDate!!.atStartOfDay(ZoneId.systemDefault()).toInstant())
            lifecycleScope.launch {
                val start = GregorianCalendar().apply { time = calendar.time }
                val end = GregorianCalendar().apply {
                    time = calendar.time
                    add(Calendar.DAY_OF_MONTH, 1)
                }
                val milestones = loadMilestones(categoryId ?: return@launch, start, end)
                // The adapter is replaced only after milestones load, and it lists the day's cards
                // first, then the milestones.
                binding.recyclerView.adapter = DateCardAdapter(this@CalendarDetailActivity, cards + milestones)
            }
        } else {
            binding.recyclerView.adapter = DateCardAdapter(this, emptyList())
            binding.layoutEmpty.visibility = View.VISIBLE
            binding.textAddEvent.visibility = View.GONE
        }
        // Both listeners are reattached on every call, so each reload replaces the previous ones.
        binding.textAddEvent.setOnSingleClickListener { openEditActivity() }
        binding.textNewEvent.setOnSingleClickListener { openEditActivity() }
    }

    // Yearly milestones of the category's cards that fall between start and end
    private suspend fun loadMilestones(
        categoryId: String,
        start: GregorianCalendar,
        end: GregorianCalendar
    ): ArrayList<DateCardItem> {
        val milestones = dateCardItemRepository.queryDateCards("CATEGORY_LOCAL_ID_MILESTONE", true, start, end)
        // This second query has no date range and returns all of the category's cards; their
        // eventIds limit the milestones to this category.
        val eventIds = dateCardItemRepository.queryDateCards(categoryId, true)?.map { it.eventId } ?: emptyList()
        val result = milestones
            ?.filter { eventIds.contains(it.eventId) }
            ?.filter { it.milestoneYears > 0 && it.milestoneDays == 0 && it.repeatType == 0 }
        if (result != null) {
            return ArrayList(result)
        }
        return ArrayList()
    }

    private fun openEditActivity() {
        // The new event defaults to the clicked day's midnight, or to the current time when no day
        // is set.
        val defaultDateTime = clickedDate?.atStartOfDay(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
            ?: System.currentTimeMillis()
        EditActivity.startEditEvent(this, null, categoryId, true, defaultDateTime)
    }
}
