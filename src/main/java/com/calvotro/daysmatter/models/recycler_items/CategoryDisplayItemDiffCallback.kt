/*
 * Supplies DiffUtil with the rules for comparing an old and a new list of category page items, so
 * the adapter gets item-level updates instead of a full refresh. DiffUtil first calls
 * areItemsTheSame to pair entries and then calls areContentsTheSame on each pair to decide whether
 * it needs a rebind. Both methods reject pairs whose view types differ before they check subtype
 * fields, and isGridItemListSame does the deep check for cover grids.
 */
package com.calvotro.daysmatter.models.recycler_items

import androidx.recyclerview.widget.DiffUtil
import com.calvotro.daysmatter.RecyclerItems
import com.calvotro.daysmatter.ui.views.ScalableGridView

class CategoryDisplayItemDiffCallback(
    private val oldDatas: List<RecyclerItems.BaseItem>,
    private val newDatas: List<RecyclerItems.BaseItem>,
) : DiffUtil.Callback() {
    /**
     * Identical references, including two nulls, count as equal. One null list or a size
     * difference fails at once. Otherwise entries are compared pairwise in order, so the same
     * items reordered count as different, and the loop stops at the first field that differs.
     */
    private fun isGridItemListSame(
        o: List<ScalableGridView.GridItem>?,
        n: List<ScalableGridView.GridItem>?,
    ): Boolean {
        return if (o === n) {
            true
        } else if (o == null || n == null || o.size != n.size) {
            false
        } else {
            for (idx in o.indices) {
                val oItem = o[idx]
                val nItem = n[idx]
                if (oItem.title != nItem.title ||
                    oItem.detail != nItem.detail ||
                    oItem.itemId != nItem.itemId ||
                    oItem.isCustom != nItem.isCustom ||
                    oItem.coverUrl != nItem.coverUrl ||
                    oItem.num != nItem.num ||
                    oItem.viewType != nItem.viewType
                ) {
                    return false
                }
            }
            true
        }
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean {
        val ol = oldDatas
        val nl = newDatas
        val o = ol[oldItemPosition]
        val n = nl[newItemPosition]
        return when {
            // Runs before the type checks so that a pair with mismatched view types never reaches
            // a subtype branch.
            o.itemViewType != n.itemViewType -> false
            o is DisplayCategoryItem && n is DisplayCategoryItem -> o.categoryId == n.categoryId && o.buildInId == n.buildInId
            // Any two cover grid items pair up, so changes to a grid arrive as content updates
            // rather than as a remove followed by an insert.
            o is CategoryCoverGridItem && n is CategoryCoverGridItem -> true
            o is CategoryPageOtherItem && n is CategoryPageOtherItem -> o.type == n.type
            o is CategoryPageBottomItem && n is CategoryPageBottomItem -> o.type == n.type
            o is CategoryPageBottomSplitItem && n is CategoryPageBottomSplitItem -> o.type == n.type

            else -> oldItemPosition == newItemPosition
        }
    }

    override fun getOldListSize(): Int = oldDatas.size

    override fun getNewListSize(): Int = newDatas.size

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean {
        val ol = oldDatas
        val nl = newDatas
        val o = ol[oldItemPosition]
        val n = nl[newItemPosition]
        return when {
            o.itemViewType != n.itemViewType -> false
            // These fields decide whether the row must be rebound; categoryId is not compared here
            // because areItemsTheSame already matched it.
            o is DisplayCategoryItem && n is DisplayCategoryItem ->
                o.name == n.name &&
                    o.num == n.num &&
                    o.icon == n.icon &&
                    o.buildInId == n.buildInId
            o is CategoryCoverGridItem && n is CategoryCoverGridItem ->
                o.openText == n.openText &&
                    o.closeText == n.closeText &&
                    isGridItemListSame(o.gridItemList, n.gridItemList)
            o is CategoryPageBottomItem && n is CategoryPageBottomItem ->
                o.hintText == n.hintText &&
                    o.hintCountText == n.hintCountText

            else -> true
        }
    }
}
