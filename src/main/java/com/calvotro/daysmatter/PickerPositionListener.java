/*
 * Snaps a picker to two states. Reporting position 0 moves it to 0, and any other position moves
 * it to 1 only while it sits at 0.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditFragment;
import com.calvotro.daysmatter.ui.views.PickerListView;

public class PickerPositionListener implements PickerListView.OnCurrentPosChangeListener {
    public final PickerListView pickerView;

    public PickerPositionListener(EditFragment fragment, PickerListView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onPositionChanged(int position) {
        // For example, position 3 with current 0 sets 1, while position 3 with current 2 leaves it
        // alone. Position 0 with current 0 makes no call.
        if (position == 0) {
            if (pickerView.getCurrentPos() == 0) {
                return;
            }
            pickerView.setPosition(0);
            return;
        }
        if (pickerView.getCurrentPos() != 0) {
            return;
        }
        pickerView.setPosition(1);
    }
}
