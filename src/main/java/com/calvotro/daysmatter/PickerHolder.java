/*
 * Holds a linear layout and three picker views, stored as final references in the order passed to
 * the constructor. No argument is checked, so any of them may be null.
 */
package com.calvotro.daysmatter;

import android.widget.LinearLayout;

import com.calvotro.daysmatter.ui.views.CSPickerView;

public final class PickerHolder {
    public final LinearLayout layout;
    public final CSPickerView firstPicker;
    public final CSPickerView secondPicker;
    public final CSPickerView thirdPicker;

    public PickerHolder(LinearLayout layout, CSPickerView firstPicker, CSPickerView secondPicker, CSPickerView thirdPicker) {
        this.layout = layout;
        this.firstPicker = firstPicker;
        this.secondPicker = secondPicker;
        this.thirdPicker = thirdPicker;
    }

}
