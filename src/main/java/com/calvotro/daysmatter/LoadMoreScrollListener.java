/*
 * Pages more date models into the detail fragment's list as the user nears its end. onScrolled
 * records the first visible position, the visible span and the item count in the fragment's
 * cardIndex, colorIndex and layoutState fields. onScrollStateChanged reads those fields to decide
 * whether to fetch the next page. needsRefresh guards it so only one page is requested until the
 * item count changes.
 */
package com.calvotro.daysmatter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final ItemAdapter adapter;
    public final DateDetailFragment owner;

    public LoadMoreScrollListener(DateDetailFragment dateDetailFragment, ItemAdapter itemAdapter) {
        this.owner = dateDetailFragment;
        this.adapter = itemAdapter;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Skips the load while more than three items lie beyond the visible ones, while a load is
        // pending, when an end date is set, or once showBadge marks no more pages. For example,
        // first visible 10, span 5 and count 20 give 15 < 17, so nothing loads.
        if (this.owner.cardIndex + this.owner.colorIndex < this.owner.layoutState - 3 || this.owner.needsRefresh || this.owner.endDate != null || this.owner.showBadge) {
            return;
        }
        this.owner.needsRefresh = true;
        this.owner.pageIndex++;
        List page = DateCardUtils.buildBigDateModels(this.owner.requireContext(), this.owner.dateCardItem, this.owner.pageIndex, false);
        if (page != null && page.size() != 0) {
            List list = this.adapter.items;
            if (list != null) {
                list.addAll(page);
                page = list;
            }
            this.adapter.items = page;
            this.adapter.notifyDataSetChanged();
        } else if (this.owner.lunarCalendar) {
            this.owner.showBadge = true;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int visibleCount = linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition();
        int itemCount = linearLayoutManager.getItemCount();
        this.owner.cardIndex = linearLayoutManager.findFirstVisibleItemPosition();
        this.owner.colorIndex = visibleCount;
        if (itemCount != this.owner.layoutState) {
            this.owner.layoutState = itemCount;
            this.owner.needsRefresh = false;
        }
    }
}
