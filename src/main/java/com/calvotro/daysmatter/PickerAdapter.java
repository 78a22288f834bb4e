/*
 * RecyclerView adapter that shows a list of picker options as single-line bold text rows of fixed
 * height. Callers set items, and set gravity before rows are created. Each row's click is handled
 * by a listener that holds the adapter and that row's holder.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.clover_common.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public int gravity;
    public int itemHeight;
    public WeakReference<RecyclerView> recyclerViewRef;
    /**
     * May be null; the adapter then reports zero rows and binding does nothing.
     */
    public List<? extends PickerOption> items;

    public static final class PickerViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public PickerViewHolder(@NonNull View view) {
            super(view);
            textView = (TextView)view;
        }
    }

    public PickerAdapter(@NonNull Context context, int itemHeight) {
        this.context = context;
        this.itemHeight = itemHeight;
        // Gravity is read only when a row is created, so changing it later affects only new rows.
        gravity = Gravity.CENTER;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? (items).size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        TextView thisTextView = textView;
        thisTextView.setTextSize(21f);
        thisTextView.setMaxLines(1);
        thisTextView.setTextColor(context.getResources().getColor(2131099951));
        thisTextView.setGravity(gravity);
        thisTextView.setTypeface(thisTextView.getTypeface(), Typeface.BOLD);
        // Eight dp of horizontal padding keeps text off the row edges; vertical padding is zero,
        // so the text sits within the fixed row height.
        int padding = ViewHelper.dp2px(8f);
        thisTextView.setPadding(padding, 0, padding, 0);
        // The width matches the parent, and the height is fixed to itemHeight so all rows line up.
        thisTextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

        PickerViewHolder pickerViewHolder = new PickerViewHolder(thisTextView);
        // Each row gets its own listener, built from this adapter and the row's holder.
        thisTextView.setOnClickListener(new ScrollToPositionListener(this, pickerViewHolder));
        return pickerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PickerViewHolder pickerViewHolder = (PickerViewHolder)holder;
        PickerOption pickerItem;

        if ((items != null)) {
           // The position comes from the RecyclerView and must be within items, whose size
           // getItemCount reported.
           pickerItem = (items).get(position);
        } else {
            return;
        }

        if ((pickerViewHolder.textView != null)) {
            pickerViewHolder.textView.setText(pickerItem.getTitle());
        }
    }

   }
