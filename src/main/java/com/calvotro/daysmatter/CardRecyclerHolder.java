/*
 * Groups a card, its nested recycler list and its title text view as final references set once in
 * the constructor.
 */
package com.calvotro.daysmatter;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class CardRecyclerHolder {
    public final CardView cardView;
    public final RecyclerView recyclerView;
    public final TextView titleView;

    public CardRecyclerHolder(CardView cardView, RecyclerView recyclerView, TextView titleView) {
        this.cardView = cardView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
