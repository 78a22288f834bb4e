/*
 * Keeps a picker view's position in step when its position changes. Reaching 0 pins it at 0, and
 * any other position moves it to 1 if the view still reports 0.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditFragment;
import com.calvotro.daysmatter.ui.views.PickerListView;

public class PickerScrollListener implements PickerListView.OnCurrentPosChangeListener {
    public final PickerListView pickerView;

    public PickerScrollListener(EditFragment editFragment, PickerListView pickerListView) {
        this.pickerView = pickerListView;
    }

    @Override // com.calvotro.daysmatter.ui.views.PickerListView.OnCurrentPosChangeListener
    public void onPositionChanged(int position) {
        if (position == 0) {
            // These current-position checks skip setPosition when the view is already in place.
            if (this.pickerView.getCurrentPos() == 0) {
                return;
            }
            this.pickerView.setPosition(0);
            return;
        }
        if (this.pickerView.getCurrentPos() != 0) {
            return;
        }
        this.pickerView.setPosition(1);
    }
}
