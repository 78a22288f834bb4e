package com.calvotro.daysmatter;

import org.threeten.bp.temporal.TemporalField;

/**
 * A field of a date or time, such as the year or the day of the month: the app's name for
 * threetenbp's TemporalField, which DateTimeAccessor reads values by.
 */
public interface DateField extends TemporalField {
}
