package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.PairCallback;
import com.calvotro.daysmatter.PickerAdapter;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RecyclerAttacher;
import kotlin.Unit;
import com.calvotro.daysmatter.ValueOption;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Vertical picker built on a RecyclerView; its adapter gets its item height from
 * daysmatter_item_picker_height.
 */
public final class CSPickerView extends RecyclerView {

    public final PickerAdapter pickerAdapter;

    public PairCallback<? super RecyclerView, ? super Integer, Unit> onScrollStateChange;

    public final List<ValueOption> getDataList() {
        return (List<ValueOption>) pickerAdapter.items;
    }

    /**
     * This only sets adapter fields and triggers no refresh, unlike setDataList.
     */
    public final void setDisplayRange(int index, int height) {
        pickerAdapter.height = height;
        pickerAdapter.gravity = index;
    }

    /**
     * The list is kept by reference, so later changes to it show after the next refresh.
     */
    public final void setDataList(List<? extends ValueOption> list) {
        pickerAdapter.items = list;
        pickerAdapter.OooO00o.OooO0O0();
    }

    public final PairCallback<RecyclerView, Integer, Unit> getOnScrollStateChange() {
        return (PairCallback<RecyclerView, Integer, Unit>) onScrollStateChange;
    }

    public final PickerAdapter getPickerRecyclerAdapter() {
        return pickerAdapter;
    }

    public final void setOnScrollStateChange(PairCallback<? super RecyclerView, ? super Integer, Unit> onScrollStateChange) {
        this.onScrollStateChange = onScrollStateChange;
    }

    public final void setPosition(int i) {
        OoooooO(i);
    }

    public CSPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        pickerAdapter = new PickerAdapter(context, context.getResources().getDimensionPixelSize(R.dimen.daysmatter_item_picker_height));
        // A weak reference keeps the adapter from holding this view alive.
        pickerAdapter.recyclerViewRef = new WeakReference<>(this);
        setAdapter(getPickerRecyclerAdapter());
        setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL, false));
        // Attached last, after the adapter and layout manager are in place.
        new RecyclerAttacher().attachTo(this);
    }
}
