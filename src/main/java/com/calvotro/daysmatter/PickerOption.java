/*
 * Describes a picker entry as a display title paired with an integer value.
 */
package com.calvotro.daysmatter;

public interface PickerOption {
    String getTitle();

    int getValue();
}
