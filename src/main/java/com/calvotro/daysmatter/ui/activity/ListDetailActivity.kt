package com.calvotro.daysmatter.ui.activity

import android.os.Bundle
import android.widget.ListView
import com.calvotro.daysmatter.BaseActivity2
import com.calvotro.daysmatter.DateCardAdapter
import com.calvotro.daysmatter.R
import com.calvotro.daysmatter.data.DateCardItemRepository
import com.calvotro.daysmatter.models.DateCardItem
import com.calvotro.daysmatter.toLocalDate
import java.time.LocalDate

/**
 * The events of one day, opened from a day of the calendar (CustomCalendarView) with DATE as
 * yyyy-MM-dd: the events due that day (or whose next repeat falls on it), in the list's style.
 */
class ListDetailActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_detail)
        setupToolbar()
        val date = LocalDate.parse(intent.getStringExtra("DATE") ?: return finish())
        title = date.toString()
        val listView = findViewById<ListView>(R.id.list_view)
        DateCardItemRepository.getInstance(this).getDatas("CATEGORY_LOCAL_ID_ALL", object : DateCardItemRepository.LoadDatasCallback {
            override fun onDatasLoaded(datas: List<DateCardItem>, cacheId: String?) {
                val cards = datas.filter { it.dueDate?.toLocalDate() == date || it.repeatedDueDate?.toLocalDate() == date }
                listView.adapter = DateCardAdapter(this@ListDetailActivity, cards, "StyleList")
            }

            override fun onDataNotAvailable() {}
        })
    }
}
