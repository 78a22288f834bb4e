/*
 * Forwards list item clicks to a picker view, shifted by two rows.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.ui.fragment.EditFragment;
import com.calvotro.daysmatter.ui.views.PickerListView;

public class PickerItemClickListener2 implements AdapterView.OnItemClickListener {
    public final PickerListView pickerView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking row 5 sets picker position 3; rows 0 and 1 give negative positions.
        pickerView.setPosition(position - 2);
    }

    public PickerItemClickListener2(EditFragment fragment, PickerListView pickerView) {
        this.pickerView = pickerView;
    }
}
