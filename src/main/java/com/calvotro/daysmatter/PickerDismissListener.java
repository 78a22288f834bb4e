/*
 * When the repeat picker popup closes, reads both picker views' positions back into the edit
 * fragment's repeatInterval and repeatType fields, then refreshes its repeat visibility.
 */
package com.calvotro.daysmatter;

import android.widget.PopupWindow;

import com.calvotro.daysmatter.ui.fragment.EditFragment;
import com.calvotro.daysmatter.ui.views.PickerListView;

public class PickerDismissListener implements PopupWindow.OnDismissListener {
    public final RepeatAdapter dayPicker;
    public final PickerListView dayView;

    public final EditFragment owner;
    public final RepeatAdapter monthPicker;
    public final PickerListView monthView;

    public PickerDismissListener(EditFragment editFragment, RepeatAdapter monthPicker, PickerListView monthView, RepeatAdapter dayPicker, PickerListView dayView) {
        this.owner = editFragment;
        this.monthPicker = monthPicker;
        this.monthView = monthView;
        this.dayPicker = dayPicker;
        this.dayView = dayView;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        // Picker positions map to adapter entries offset by 2, so position 0 reads entry 2. The
        // month picker feeds repeatInterval and the day picker feeds repeatType.
        this.owner.repeatInterval = this.monthPicker.repeats.get(this.monthView.getCurrentPos() + 2).getValue();
        this.owner.repeatType = this.dayPicker.repeats.get(this.dayView.getCurrentPos() + 2).getValue();
        EditFragment editFragment = this.owner;
        editFragment.updateRepeatVisibility(editFragment.repeatType, this.owner.repeatInterval);
    }
}
