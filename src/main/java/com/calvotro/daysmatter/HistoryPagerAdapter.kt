/*
 * Supplies a ViewPager with one HistoryCardFragment per entry of cardItems, handing each entry to
 * its fragment as a Parcelable argument under "VALUE_CARD_ITEM". The page count is zero while
 * cardItems is null. Because every page reports POSITION_NONE, a data-set change recreates all
 * pages instead of keeping them.
 */
package com.calvotro.daysmatter

import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.calvotro.daysmatter.models.HistoryCardItem

class HistoryPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    var cardItems: List<HistoryCardItem>? = null
    var currentFragment: HistoryCardFragment? = null

    override fun getItem(position: Int): Fragment {
        // A position past the end is clamped to the last item, e.g. position 5 with 3 items loads
        // index 2.
        val curIndex = if (cardItems!!.size > position) {
            position
        } else {
            cardItems!!.size - 1
        }
        val itemFg = cardItems!![curIndex]
        val args = Bundle()
        args.putParcelable("VALUE_CARD_ITEM", itemFg)
        val fragment = HistoryCardFragment()
        fragment.arguments = args
        // Holds the most recently built fragment, which may be a preloaded neighbour rather than
        // the visible page.
        currentFragment = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
    }

    override fun getCount(): Int {
        return if (cardItems == null) {
            0
        } else cardItems!!.size
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager drop and rebuild existing fragments whenever cardItems is
        // replaced and the adapter is notified.
        return PagerAdapter.POSITION_NONE
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
    }
}
