/*
 * Shows each filter from FilterList as a square text cell and keeps one selected id. A tap on a
 * different filter changes that id, rebinds every cell, then reports the id to the listener.
 */
package com.calvotro.daysmatter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.daysmatter.models.CLImageFilterInfo

/** The photo editor's filters in a row, by name; a tap selects one and tells the listener its id. */
class FilterAdapter(
    context: Context,
    private var selectedFilter: Int,
    private val listener: OnFilterSelected,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    fun interface OnFilterSelected {
        fun onFilterSelected(filterId: Int)
    }

    /**
     * Read once, when the adapter is built; FilterList keeps the parsed list, so later adapters
     * share it rather than reading the asset again.
     */
    val filters: List<CLImageFilterInfo> = FilterList.filters(context)

    override fun getItemCount(): Int = filters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            val size = dpToPx(64)
            layoutParams = RecyclerView.LayoutParams(size, size)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filter = filters[position]
        (holder.itemView as TextView).text = filter.filterName
        // Only the cell whose id equals selectedFilter is marked; an id that matches no filter
        // leaves every cell unmarked.
        holder.itemView.isSelected = filter.filterID == selectedFilter
        ViewUtils.setOnClick(holder.itemView) {
            // Example: with selectedFilter 2, tapping filter 5 sets it to 5, redraws so that 2 is
            // unmarked and 5 is marked, and calls the listener with 5. A second tap on 5 does
            // nothing.
            if (filter.filterID != selectedFilter) {
                selectedFilter = filter.filterID
                notifyDataSetChanged()
                listener.onFilterSelected(filter.filterID)
            }
        }
    }
}
