package com.calvotro.daysmatter

import android.content.Context
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.models.recycler_items.CategoryItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.GregorianCalendar

/**
 * The date cards of a category for the Kotlin screens, read off the main thread: the cards
 * DateCardRepository builds for the lists (milestones under CATEGORY_LOCAL_ID_MILESTONE).
 */
class DateCardItemRepository(private val context: Context) {

    /** The category's cards; useCache takes DateCardRepository's cached list when it has one. */
    suspend fun queryDateCards(categoryId: String, useCache: Boolean): List<DateCardItem>? = withContext(Dispatchers.IO) {
        RealmInstance.getDefaultInstance().use { realm ->
            if (useCache) DateCardRepository.getInstance(context).queryCards(realm, categoryId)
            else DateCardRepository.buildCards(context, realm, categoryId)
        }
    }

    /** The category's cards for a list widget; events have no children in this version's models. */
    suspend fun getDateCardItems(categoryId: String, displayChild: Boolean = false): List<DateCardItem>? =
        queryDateCards(categoryId, false)

    /** The id a category's loaded cards go by (CalendarManagerActivity reloads only on a change). */
    fun getCategoryId(categoryId: String): String = categoryId

    /** The categories a list widget may show (ListWidgetConfigureActivity). */
    suspend fun loadCategories(): List<CategoryItem> = withContext(Dispatchers.IO) {
        RealmInstance.getDefaultInstance().use { DateCardUtils.getCategoryItems(context, it, false) }
    }

    /** The category's cards whose (next) date falls from start up to, not including, end. */
    suspend fun queryDateCards(categoryId: String, useCache: Boolean, start: GregorianCalendar, end: GregorianCalendar): List<DateCardItem>? =
        queryDateCards(categoryId, useCache)?.filter { card ->
            val date = card.repeatedDueDate ?: card.dueDate
            date != null && !date.before(start.time) && date.before(end.time)
        }
}
