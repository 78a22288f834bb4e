/*
 * Holds the display values of one date card, filled from a DateCardItem. These are the wrapped
 * title, the date range text, a days label, the due and end times in milliseconds, an optional
 * precise countdown, and a background image path. The image path is looked up in a Realm instance
 * that the constructor opens and closes itself.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.PreciseTime;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;

import java.util.Calendar;

public class DateCard extends ElementRenderer.ElementBase {

    public int days;
    public String title;
    public String dateText;
    public String label;
    public boolean lunar;
    public boolean outOfDate;
    public boolean preciseCanShow;
    public PreciseTime preciseTime;
    public long dueDateMillis;
    public long endDateMillis;
    public String subtitle;
    public String detail;
    public String backgroundImagePath;
    public Bitmap image;

    /**
     * Leaves every field at its default value.
     */
    public DateCard() {
    }

    public DateCard(Context context, DateCardItem cardItem) {
        // A null item leaves all fields at 0, null or false.
        if (cardItem == null) {
            return;
        }
        days = cardItem.getDays();
        title = DateTextFormatter.wrapTitle(context, cardItem.getTitle());

        Context applicationContext = context.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context);
        // The repeat-adjusted due date computed here feeds only dateText. dueDateMillis below
        // reads cardItem.getRepeatedDueDate() instead.
        Calendar repeatedDueDate = DateCardUtils.computeRepeatedDateFromDate(cardItem.getDueDate(),
                cardItem.getRepeatType(),
                cardItem.getRepeatInterval(),
                cardItem.isLunarCalendar());
        this.dateText = DateTextFormatter.formatDateRangeFromDates(repeatedDueDate.getTime(),
                cardItem.getEndDate(),
                cardItem.getIsOutOfDate(),
                cardItem.getIsOutOfEndDate(),
                cardItem.isLunarCalendar(),
                applicationContext);
        this.lunar = cardItem.isLunarCalendar();
        this.outOfDate = cardItem.isOutOfDate();
        this.preciseCanShow = cardItem.isPreciseCanShow();
        // The empty string fills the template's {0}, and formatDaysLabel trims the result, so
        // label holds only the template's own words.
        String daysLabel = "";
        this.label = DateTextFormatter.formatDaysLabel(daysLabel,
                cardItem.isToday(),
                cardItem.isOutOfDate(),
                cardItem.getHasEndDate(),
                cardItem.isIncludeDueDate(),
                context);
        this.dueDateMillis = cardItem.getRepeatedDueDate().getTime();

        if (cardItem.isPreciseCanShow()) {
            // The countdown starts at today's midnight for a past event. For an upcoming one it
            // starts at tomorrow's midnight, for example 5 Jan 14:00 becomes 6 Jan 00:00.
            Calendar nowDate = Calendar.getInstance();
            AppHelper.clearTimeOfDay(nowDate);
            if (!cardItem.isOutOfDate()) {
                nowDate.add(Calendar.DAY_OF_YEAR, 1);
            }
            Calendar dueDate = Calendar.getInstance();
            dueDate.setTime(cardItem.getRepeatedDueDate());
            this.preciseTime = DateCardUtils.buildPreciseTime(nowDate, dueDate);
        }

        boolean hasEndDate = cardItem.getHasEndDate();
        // Without an end date, endDateMillis stays 0.
        if (hasEndDate) {
            endDateMillis = cardItem.getEndDate().getTime();
        }

        // The image URI must be resolved before realm.close() at the end of this constructor.
        RealmInstance realm = RealmInstance.getDefaultInstance();

        RealmBackgroundImageModel model = RealmBackgroundImageModel.getModelByEventId(realm, cardItem.getEventId());
        if (model != null) {
            backgroundImagePath = EntryDataManager.getBackgroundImageUri(context, realm, model);
        }
        realm.close();
    }

}
