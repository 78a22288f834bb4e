/*
 * Vertical RecyclerView picker whose rows come from a PickerAdapter, with a LinearSnapHelper that
 * settles a fling on a single row. Callers set the list, the row gravity and the scroll position,
 * and can store a scroll-state callback in onScrollStateChange.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function2;
import com.calvotro.daysmatter.PickerAdapter;
import com.calvotro.daysmatter.R;
import kotlin.Unit;
import com.calvotro.daysmatter.PickerOption;

import java.lang.ref.WeakReference;
import java.util.List;

public final class CSPickerView extends RecyclerView {

    public final PickerAdapter pickerAdapter;

    public Function2<? super RecyclerView, ? super Integer, Unit> onScrollStateChange;

    public final List<PickerOption> getDataList() {
        // Unchecked cast of whatever list setDataList last stored.
        return (List<PickerOption>) pickerAdapter.items;
    }

    public final void setDisplayRange(int padding, int gravity) {
        // Callers pass (padding, Gravity): 17 CENTER, 19 LEFT|CENTER_VERTICAL, 21 RIGHT|CENTER_VERTICAL.
        // PickerAdapter keeps its row padding fixed, so only the gravity is taken.
        pickerAdapter.gravity = gravity;
    }

    public final void setDataList(List<? extends PickerOption> list) {
        // The list reference is stored directly, not copied, and notifyDataSetChanged rebinds
        // every row.
        pickerAdapter.items = list;
        pickerAdapter.notifyDataSetChanged();
    }

    public final Function2<RecyclerView, Integer, Unit> getOnScrollStateChange() {
        return (Function2<RecyclerView, Integer, Unit>) onScrollStateChange;
    }

    public final PickerAdapter getPickerRecyclerAdapter() {
        return pickerAdapter;
    }

    public final void setOnScrollStateChange(Function2<? super RecyclerView, ? super Integer, Unit> onScrollStateChange) {
        this.onScrollStateChange = onScrollStateChange;
    }

    public final void setPosition(int i) {
        // scrollToPosition jumps to the row without animation.
        scrollToPosition(i);
    }

    public CSPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The row height comes from the picker-height dimension resource and is handed to the
        // adapter.
        pickerAdapter = new PickerAdapter(context, context.getResources().getDimensionPixelSize(R.dimen.daysmatter_item_picker_height));
        // The weak reference lets the adapter reach this view without keeping it alive.
        pickerAdapter.recyclerViewRef = new WeakReference<>(this);
        setAdapter(getPickerRecyclerAdapter());
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
