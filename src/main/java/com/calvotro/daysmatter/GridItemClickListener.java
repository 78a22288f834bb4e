/*
 * Click handler bound to one grid item that keeps a single selected view per grid: it clears the
 * previous selection stored on the grid, marks the clicked view, then reports the item to the
 * grid's listener if one is set.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.views.ScalableGridView;

public final class GridItemClickListener implements View.OnClickListener {
    public final ScalableGridView grid;
    public final ScalableGridView.GridItem item;

    public GridItemClickListener(ScalableGridView grid, ScalableGridView.GridItem item) {
        this.grid = grid;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (grid.selectedView != null) {
            grid.selectedView.setSelected(false);
        }

        // Stored on the grid so the next click on any item can clear this one.
        grid.selectedView = view;
        view.setSelected(true);

        if (grid.itemSelectedListener != null) {
            grid.itemSelectedListener.onItemSelected(item);
        }
    }
}
