package com.calvotro.daysmatter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import com.calvotro.daysmatter.models.DateCardItem

/**
 * CalendarManagerActivity's event list: a row per event, checked while the event shows in the
 * calendar (DateCardItem.isSelected). A tapped row goes to onItemClickListener with its position.
 */
class DateCardAdapter3(private val context: Context, var items: List<DateCardItem>) : BaseAdapter() {
    /** Whether rows draw a check mark; without it a selected row is shown activated. */
    var showCheckBox = true
    var dataLoaded = false
    var onItemClickListener: ((View, Int, DateCardItem) -> Unit)? = null

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = (convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) as CheckedTextView
        val item = items[position]
        row.text = item.title
        if (!showCheckBox) row.checkMarkDrawable = null
        row.isChecked = item.isSelected
        row.isActivated = item.isSelected
        row.setOnClickListener { onItemClickListener?.invoke(it, position, item) }
        return row
    }
}
