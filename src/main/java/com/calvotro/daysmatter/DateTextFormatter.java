/*
 * Builds the text shown on date cards: localized day labels with the title inserted, date range
 * strings in long or short style, and titles padded with spaces according to the device's region.
 * Several helpers read the configuration locale's country code or the default SharedPreferences.
 * formatCardTitle goes through formatCardText and formatTitle to formatDaysLabel, with wrapTitle
 * padding the title before it is inserted.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvotro.clhaze.R;
import com.calvotro.daysmatter.models.DateCardItem;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTextFormatter {

    /**
     * Compares only the country code of the configuration locale, not the language.
     */
    public static boolean isChineseRegion(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        return country.equals("CN") || country.equals("TW") || country.equals("HK");
    }

    /**
     * Template choice: today takes priority, then a past event picks out_until if it has an end
     * date, else since_incl if the due day counts, else since, and an upcoming event picks until.
     * The title fills {0}, and trim drops padding from wrapTitle that lands at either end of the
     * result.
     */
    public static String formatDaysLabel(String title, boolean isToday, boolean isOutOfDate, boolean hasEndDate, boolean includeDueDate, Context context) {
        String ret = "";
        if (isToday) {
            ret = MessageFormat.format(context.getResources().getString(R.string.entry_cell_day_today), title);
        } else {
            if (isOutOfDate) {
                if (hasEndDate) {
                    ret = MessageFormat.format(context.getResources().getString(R.string.entry_cell_day_out_until), title);
                } else if (includeDueDate) {
                    ret = MessageFormat.format(context.getResources().getString(R.string.entry_cell_day_since_incl), title);
                } else {
                    ret = MessageFormat.format(context.getResources().getString(R.string.entry_cell_day_since), title);
                }
            } else {
                ret = MessageFormat.format(context.getResources().getString(R.string.entry_cell_day_until), title);
            }
        }

        return ret.trim();
    }

    public static String formatDateRange(Calendar dueDate, Calendar endDate, boolean isoutofDate,  boolean isoutofEndDate, boolean isLunar, Context context) {
        String ret;

        String dueStr = AppHelper.formatDate(context, dueDate, 2, isLunar);
        String endDateStr = null;

        if (endDate != null) {
            endDateStr = AppHelper.formatDate(context, endDate, 2, isLunar);
        }

        // If both the due date and end date have passed and an end date exists, the result is "due
        // ~ end". A passed due date alone gives the past word plus the due date, and a future one
        // gives the future word plus the due date. isoutofEndDate matters only once the due date
        // has passed.
        if (isoutofDate) {
            if (isoutofEndDate && endDateStr != null) {
                ret = StringBuilders.concatThree(dueStr, " ~ ", endDateStr);
            } else {
                ret =context.getResources().getString(R.string.date_detail_in_the_past) + " " + dueStr;
            }
        } else {
            ret = context.getResources().getString(R.string.date_detail_in_the_future)+ " " + dueStr;
        }

        return ret;
    }

    /**
     * Calendars are built in the default time zone. A null dueDate makes setTime throw a
     * NullPointerException, while a null endDate is passed on as null.
     */
    public static String formatDateRangeFromDates(Date dueDate, Date endDate, boolean isoutofDate, boolean isoutofEndDate, boolean isLunar, Context context) {
        Calendar dueDateCal = Calendar.getInstance();
        dueDateCal.setTime(dueDate);

        Calendar endDateCal = null;
        if (endDate != null) {
            endDateCal = Calendar.getInstance();
            endDateCal.setTime(endDate);
        }

        return formatDateRange(dueDateCal, endDateCal, isoutofDate, isoutofEndDate, isLunar, context);
    }

    /**
     * The dates alone, without the past/future words: the due date in the short style, or
     * "due ~ end" once both have passed.
     */
    public static String formatShortDateRangeFromDates(Date dueDate, Date endDate, boolean isoutofDate, boolean isoutofEndDate, boolean isLunar, Context context) {
        Calendar dueDateCal = Calendar.getInstance();
        dueDateCal.setTime(dueDate);
        String dueStr = AppHelper.formatDateShort(context, dueDateCal, isLunar);
        if (isoutofDate && isoutofEndDate && endDate != null) {
            Calendar endDateCal = Calendar.getInstance();
            endDateCal.setTime(endDate);
            return StringBuilders.concatThree(dueStr, " ~ ", AppHelper.formatDateShort(context, endDateCal, isLunar));
        }
        return dueStr;
    }

    public static String formatCardTitle(DateCardItem item, Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Formatted titles are the default when the preference has never been set.
        boolean useRawTitle = sp.getBoolean(context.getString(R.string.pref_key_use_raw_event_title), false);
        return formatCardText(item, useRawTitle, context);
    }

    /**
     * The settings' date display (EventDateChoiceListener): "event_date", the default, shows the
     * event's date on the cards, "days_only" their days alone.
     */
    public static boolean showsEventDate(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return "event_date".equals(sp.getString(context.getString(R.string.pref_key_date_format), "event_date"));
    }

    /**
     * With useRawTitle true, the title is returned unchanged and may be null. Otherwise
     * isOutOfEndDate fills formatDaysLabel's hasEndDate slot, so an end that has passed selects
     * the out_until wording.
     */
    public static String formatTitle(String rawTitle, boolean isToday, boolean isOutOfDate, boolean isOutOfEndDate, boolean includeDueDate, Context context, boolean useRawTitle){
        String ret = rawTitle;
        if(!useRawTitle) {
            ret = formatDaysLabel(wrapTitle(context,rawTitle), isToday, isOutOfDate, isOutOfEndDate, includeDueDate, context);
        }
        return ret;
    }

    public static String formatCardText(DateCardItem item, boolean useRawTitle, Context context) {
        return formatTitle(item.getTitle(),item.isToday(), item.getIsOutOfDate(), item.getIsOutOfEndDate(),item.isIncludeDueDate(),context,useRawTitle);
    }

    /**
     * Only exactly 1 gives "Day"; 0 and negative counts give "Days".
     */
    public static String getDayUnit(int days) {
        return days == 1 ? "Day" : "Days";
    }

    public static String wrapTitle(Context context, String title){
        if(title == null){
            return null;
        }

        String country = context.getResources().getConfiguration().locale.getCountry();
        switch (country) {
            case "CN":
            case "TW":
            case "HK":
                // In these regions a space is added only beside a Latin letter, e.g. "abc日"
                // becomes " abc日". An empty string is left as it is.
                if (title.isEmpty()) break;
                char first = title.charAt(0);
                // The last character is read after any leading space has been added, so a
                // one-letter title such as "a" becomes " a ".
                if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) title = " " + title;
                char last = title.charAt(title.length() - 1);
                if ((last >= 'a' && last <= 'z') || (last >= 'A' && last <= 'Z')) title = title + " ";
                break;
            default:
                // Outside those regions the title is trimmed and then padded with one space on
                // each side. For example, "  Trip " becomes " Trip ", and an empty title becomes
                // two spaces.
                StringBuilder builder = StringBuilders.newStringBuilder(" ").append(title.trim());
                title = builder.append(" ").toString();
                break;
        }
        return title;
    }
}
