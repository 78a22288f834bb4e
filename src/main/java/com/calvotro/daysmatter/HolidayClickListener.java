/*
 * Click handler for the category page's bottom row that opens DefaultMattersActivity, building and
 * starting the intent from the context of the holder's item view.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.models.recycler_items.CategoryPageBottomItem;
import com.calvotro.daysmatter.ui.activity.DefaultMattersActivity;

import java.util.Objects;

public final class HolidayClickListener implements View.OnClickListener {
    public final CategoryPageBottomItem.BottomViewHolder holder;

    public HolidayClickListener(CategoryPageBottomItem.BottomViewHolder bottomViewHolder) {
        this.holder = bottomViewHolder;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        // Throws NullPointerException if the holder is null, before its item view is read.
        Objects.requireNonNull(viewHolder);
        Context context = viewHolder.itemView.getContext();
        Intrinsics.checkNotNullParameter(context, "context");
        // An explicit intent with no extras, started from the item view's context.
        context.startActivity(new Intent(context, DefaultMattersActivity.class));
    }
}
