package com.calvotro.daysmatter;

import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.ui.fragment.EditFragment;
import com.calvotro.daysmatter.ui.views.PickerListView;

public class PickerItemClickListener implements AdapterView.OnItemClickListener {
    public final PickerListView pickerView;

    public PickerItemClickListener(EditFragment editFragment, PickerListView pickerListView) {
        this.pickerView = pickerListView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Adapter rows sit 2 ahead of picker positions, so the clicked row selects position - 2.
        // PickerDismissListener adds the 2 back.
        this.pickerView.setPosition(position - 2);
    }
}
