/*
 * Picker option holding an integer value and the text shown for it. The first constructor builds
 * the text from a theme code and a Context: a plain number, a fixed unit word, a numbered string
 * resource, or a lunar year label. The second constructor sets the text directly.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.MessageFormat;

public final class DateUnitOption implements PickerOption {
    public String title;
    public final int value;

    /**
     * With a null context the switch is skipped and title stays null; a theme code outside 0 to 10
     * leaves it as an empty string.
     */
    public DateUnitOption(int value, int theme, @Nullable Context context) {
        int titleStringId = 0;
        int bodyStringId = 0;
        Object[] bodyParams = new Object[0];
        Object[] titleParams = new Object[0];
        String title = "";
        this.value = value;
        if ((context != null)) {
            switch (theme) {
                case 10: {
                    title = String.valueOf(value);
                    break;
                }

                case 4: {
                    title = context.getString(R.string.unit_picker_day);
                    break;
                }

                case 5: {
                    title = context.getString(R.string.unit_picker_week);
                    break;
                }

                case 6: {
                    title = context.getString(R.string.unit_picker_month);
                    break;
                }

                case 7: {
                    title = context.getString(R.string.unit_picker_year);
                    break;
                }

                case 1: {
                    titleStringId = 2131886304;
                    titleParams = new Object[1];
                    title = String.valueOf(value);
                    titleParams[0] = title;
                    title = MessageFormat.format(context.getString(titleStringId), titleParams);
                    break;
                }

                // This case shows one more than the stored value, so value 0 is displayed as 1
                // while getValue still returns 0.
                case 2: {
                    titleStringId = 2131886303;
                    titleParams = new Object[1];
                    title = String.valueOf(value + 1);
                    titleParams[0] = title;
                    title = MessageFormat.format(context.getString(titleStringId), titleParams);
                    break;
                }

                case 3: {
                    titleStringId = 2131886302;
                    titleParams = new Object[1];
                    title = String.valueOf(value);
                    titleParams[0] = title;
                    title = MessageFormat.format(context.getString(titleStringId), titleParams);
                    break;
                }

                // Fills a two-argument pattern with the number and the lunar year title for that
                // same value. For example, value 2020 gives its digits and the LunarCalendar label
                // for 2020.
                case 0: {
                    bodyStringId = 2131886305;
                    bodyParams = new Object[2];
                    title = String.valueOf(value);
                    bodyParams[0] = title;
                    String yearTitle = LunarCalendar.getLunarYearTitle(value);
                    bodyParams[1] = yearTitle;
                    String titlePattern = context.getString(bodyStringId);
                    title = MessageFormat.format(titlePattern, bodyParams);
                    break;
                }

                // Cases 8 and 9 ignore the value and show fixed before and after words.
                case 8: {
                    title = context.getString(R.string.direct_picker_before);
                    break;
                }

                case 9: {
                    title = context.getString(R.string.direct_picker_after);
                    break;
                }
            }
            this.title = title;
        }
    }

    @Override
    public int getValue() {
        return value;
    }

    @NonNull
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Passes a null context so no text is computed, then stores the given title; the value is kept
     * as given.
     */
    public DateUnitOption(@NonNull String title, int value) {
        this(value, 0, null);
        this.title = title;
    }
}
