/*
 * Turns template placeholder keys into display text for one date card. resolveText builds
 * calendars for the current time, the card's due date and, when there is one, its end date, and
 * then a single switch picks the text from card fields, string resources or formatted dates. A key
 * with no matching case comes back unchanged. Several keys give null when the card has no end date
 * or no precise time, so callers must handle null. The formatter and its TemplateCache helper are
 * each created lazily, once, behind double-checked locking.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DaysTextFormatter extends ElementRenderer<DateCard, TemplateCache> {

  /**
   * This is volatile so that the unlocked null check in getInstance cannot see an object that is
   * only partly built.
   */
  public static volatile DaysTextFormatter instance;

  /**
   * Creates the shared TemplateCache on first use. The second null check inside the lock stops two
   * threads that pass the first check together from each creating one.
   */
  @Override public TemplateCache getHelper() {
    if (TemplateCache.instance == null) {
      synchronized (TemplateCache.class) {
        if (TemplateCache.instance == null) {
          TemplateCache.instance = new TemplateCache();
        }
      }
    }
    return TemplateCache.instance;
  }

  /**
   * Due-date keys format card.dueDateMillis, and today keys format the clock at call time. Only
   * the range-aware keys read end, so the same card can give different text for different keys.
   */
  @Override public String resolveText(Context context, String name, DateCard card) {
    Calendar today = Calendar.getInstance();
    Calendar due = Calendar.getInstance();
    Calendar end = null;
    boolean rangeDate = false;
    // An endDateMillis of 0 marks a single-date card. Any other value makes a range, and then end
    // is non-null and rangeDate is true, so the two tests below mean the same thing.
    if (card.endDateMillis != 0) {
      rangeDate = true;
      end = Calendar.getInstance();
      end.setTimeInMillis(card.endDateMillis);
    }
    due.setTimeInMillis(card.dueDateMillis);
    // Unknown keys resolve to themselves.
    String content = name;
    switch (name) {
      case "text.countdown":
        content = String.valueOf(card.days);
        break;
      case "text.days":
        content = "days";
        break;
      case "text.name":
        content = card.title;
        break;
      case "text.name.suffix":
        content = card.label;
        break;
      case "text.name_suffix":
        content = card.title + card.label;
        break;
      case "text.dot":
        content = ".";
        break;
      case "text.comma":
        content = ",";
        break;
      case "text.colon":
        content = ":";
        break;
      case "text.hours":
        content = "hours";
        break;
      case "text.min":
        content = "min";
        break;
      case "text.sec":
        content = "sec";
        break;
      case "text.note":
        content = card.detail;
        break;
      case "text.location":
        content = card.subtitle;
        break;
      case "text.duedate":
        // Range cards and lunar cards show the stored dateText. Only a plain single date is
        // formatted here, as the year, month, day and full weekday name.
        if (end != null || card.lunar) {
          content = card.dateText;
        } else {
          content = DateFormat.format("yyyy-MM-dd EEEE", due).toString();
        }
        break;
      case "text.duedate.month_2-1": {
        // "MM" is always two zero-padded digits, so both character indices exist. A month of 07
        // gives "0" for the _2-1 key and "7" for the _2-2 key.
        content = DateFormat.format("MM", due).toString().substring(0, 1);
        break;
      } case "text.duedate.month_2-2": {
        content = DateFormat.format("MM", due).toString().substring(1, 2);
        break;
      } case "text.duedate.day_2-1": {
        content = DateFormat.format("dd", due).toString().substring(0, 1);
        break;
      } case "text.duedate.day_2-2": {
        content = DateFormat.format("dd", due).toString().substring(1, 2);
        break;
      } case "text.duedate.year": {
        // The _4-n keys below take one character each from this year string, so a template can
        // draw the year digit by digit.
        content = DateFormat.format("yyyy", due).toString();
        break;
      } case "text.duedate.year_4-1": {
        content = DateFormat.format("yyyy", due).toString().substring(0, 1);
        break;
      } case "text.duedate.year_4-2": {
        content = DateFormat.format("yyyy", due).toString().substring(1, 2);
        break;
      } case "text.duedate.year_4-3": {
        content = DateFormat.format("yyyy", due).toString().substring(2, 3);
        break;
      } case "text.duedate.year_4-4": {
        content = DateFormat.format("yyyy", due).toString().substring(3, 4);
        break;
      } case "text.duedate_dash_en": {
        // The lunar flag wins over a date range, so a lunar range card shows only its start date.
        if (card.lunar) {
          content = new LunarCalendar(due).toString();
        } else if (rangeDate) {
          String start = null;
          String endString = null;
          // Both ends use the same resource pattern with Locale.ENGLISH, so month and weekday
          // names stay English whatever the device locale is.
          start = new SimpleDateFormat(context.getString(R.string.template_date_format_single_en), Locale.ENGLISH).format(due.getTime());
          endString = new SimpleDateFormat(context.getString(R.string.template_date_format_single_en), Locale.ENGLISH).format(end.getTime());
          content = start + " ~ " + endString;
        } else {
          content = new SimpleDateFormat(context.getString(R.string.template_date_format_single_en), Locale.ENGLISH).format(due.getTime());
        }
        break;
      } case "text.duedate_dash_en_prefix": {
        if (card.lunar) {
          content = card.dateText;
        } else if (rangeDate) {
          String start = null;
          String endString = null;
          start = new SimpleDateFormat(context.getString(R.string.template_date_format_single_en), Locale.ENGLISH).format(due.getTime());
          endString = new SimpleDateFormat(context.getString(R.string.template_date_format_single_en), Locale.ENGLISH).format(end.getTime());
          content = start + " ~ " + endString;
        } else {
          String label = null;
          // A single Gregorian date is prefixed with the out or in label, chosen by outOfDate, and
          // joined to the date with " : ".
          if(card.outOfDate){
            label = context.getString(R.string.card_type_out)+ " : " + new SimpleDateFormat(context.getString(R.string.template_date_format_single_en), Locale.ENGLISH).format(due.getTime());
          }else{
            label = context.getString(R.string.card_type_in) + " : " + new SimpleDateFormat(context.getString(R.string.template_date_format_single_en), Locale.ENGLISH).format(due.getTime());
          }
          content = label;
        }
        break;
      } case "text.startdate_dash_en": {
        if (card.lunar) {
          content = new LunarCalendar(due).toString();
        } else {
          content = new SimpleDateFormat(context.getString(R.string.template_date_format_single_en), Locale.ENGLISH).format(due.getTime());
        }
        break;
      } case "text.enddate_dash_en": {
        // There is no end date to show on a single-date card, so this gives null and not the key.
        if (end == null) {
          content = null;
        } else if (card.lunar) {
          content = new LunarCalendar(end).toString();
        } else {
          content = new SimpleDateFormat(context.getString(R.string.template_date_format_single_en), Locale.ENGLISH).format(end.getTime());
        }
        break;
      } case "text.duedate.month.dot.day": {
        // Only range cards get this text, made by AppHelper.formatDate with style 10. A single
        // date gives null.
        if (end != null) {
          content = AppHelper.formatDate(context, due, 10, card.lunar);
        } else {
          content = null;
        }
        break;
      } case "text.today_cn": {
        content = context.getString(R.string.com_start);
        break;
      } case "text.today.en.uppercase": {
        content = "TODAY";
        break;
      } case "text.today.day_2-1": {
        // The today keys split the current date into single digits in the same way as the due-date
        // keys.
        content = DateFormat.format("dd", today).toString().substring(0, 1);
        break;
      } case "text.today.day_2-2": {
        content = DateFormat.format("dd", today).toString().substring(1, 2);
        break;
      } case "text.today.month_2-1": {
        content = DateFormat.format("MM", today).toString().substring(0, 1);
        break;
      } case "text.today.month_2-2": {
        content = DateFormat.format("MM", today).toString().substring(1, 2);
        break;
      } case "text.today.year_4-1": {
        content = DateFormat.format("yyyy", today).toString().substring(0, 1);
        break;
      } case "text.today.year_4-2": {
        content = DateFormat.format("yyyy", today).toString().substring(1, 2);
        break;
      } case "text.today.year_4-3": {
        content = DateFormat.format("yyyy", today).toString().substring(2, 3);
        break;
      } case "text.today.year_4-4": {
        content = DateFormat.format("yyyy", today).toString().substring(3, 4);
        break;
      } case "text.date.today.en": {
        // The full English month name is followed by the day and year, whatever the device locale
        // is.
        content = new SimpleDateFormat("MMMM dd/yyyy", Locale.ENGLISH).format(today.getTime());
        break;
      } case "text.date.today.slash": {
        content = DateFormat.format("yyyy / MM / dd", today).toString();
        break;
      } case "text.date.today_month_day": {
        // The separator is a half-width middle dot, not an ASCII period.
        content = DateFormat.format("MM･dd", today).toString();
        break;
      } case "text.date.today_dot": {
        content = DateFormat.format("yyyy ･ MM ･ dd", today).toString();
        break;
      } case "text.date.today_dot2": {
        content = DateFormat.format("yyyy.MM.dd", today).toString();
        break;
      } case "text.duedate.prefix": {
        content = card.dateText;
        break;
      } case "text.startdate.title": {
        // A range card always gets the out label, even when outOfDate is false.
        if (end != null || card.outOfDate) {
          content = context.getString(R.string.card_type_out);
        } else {
          content = context.getString(R.string.card_type_in);
        }
        break;
      } case "text.date.title": {
        // Unlike most range checks, this gives an empty string and not null, so the slot is still
        // filled, but with no text.
        if (end != null) {
          content = "";
        } else if (card.outOfDate) {
          content = context.getString(R.string.card_type_out);
        } else {
          content = context.getString(R.string.card_type_in);
        }
        break;
      } case "text.enddate.title": {
        content = context.getString(R.string.card_enddate_title);
        break;
      } case "text.duedate.week_en": {
        // The short English weekday name is given only for range cards.
        if (end != null) {
          content = new SimpleDateFormat("EE", Locale.ENGLISH).format(due.getTime());
        } else {
          content = null;
        }
        break;
      } case "text.duedate.month.day.week_newline": {
        // Only single-date cards get this text. It stacks month, a dot, day and weekday on
        // separate lines through newlines in the pattern, and uses the lunar month and day names
        // when the card is lunar.
        if (end == null) {
          if (card.lunar) {
            LunarCalendar laLunar = new LunarCalendar(due);
            content = new SimpleDateFormat(
              laLunar.getMonthName() + "\n･\n" + LunarCalendar.getDayName(laLunar.day) + "\n EE.",
              Locale.ENGLISH
            ).format(due.getTime());
          } else {
            content = new SimpleDateFormat("MM\n･\ndd\nEE.", Locale.ENGLISH).format(due.getTime());
          }
        } else {
          content = null;
        }
        break;
      } case "text.date.today_year":{
        content = DateFormat.format("yyyy", today).toString();
        break;
      } case "text.date.to": {
        if (end != null) {
          // The end date in style 2 fills the placeholder of the range label resource.
          content = MessageFormat.format(
            context.getString(R.string.layout_date_range_label),
            AppHelper.formatDate(context, end, 2, card.lunar)
          );
        } else {
          content = null;
        }
        break;
      } case "text.date.from": {
        // Always formats the start date, whether or not the card is a range.
        if (card.lunar) {
          content = AppHelper.formatDate(context, due, 2, card.lunar);
        } else {
          content = DateFormat.format("yyyy-MM-dd EEEE", due).toString();
        }
        break;
      } case "text.enddate_dot": {
        if (end != null) {
          if (card.lunar) {
            content = AppHelper.formatDate(context, end, 2, card.lunar);
          } else {
            content = DateFormat.format("yyyy･MM･dd", end).toString();
          }
        } else {
          content = null;
        }
        break;
      } case "text.duedate_prefix_slash_en": {
        if (card.lunar) {
          content = card.dateText;
        } else if (end != null) {
          String start = null;
          String endString = null;
          start = new SimpleDateFormat(context.getString(R.string.template_date_format_slash_en), Locale.ENGLISH).format(due.getTime());
          endString = new SimpleDateFormat(context.getString(R.string.template_date_format_slash_en), Locale.ENGLISH).format(end.getTime());
          content = start + " ~ " + endString;
        } else {
          String label = null;
          if(card.outOfDate){
            label = context.getString(R.string.card_type_out)+ " : " + new SimpleDateFormat(context.getString(R.string.template_date_format_slash_en), Locale.ENGLISH).format(due.getTime());
          }else{
            label = context.getString(R.string.card_type_in) + " : " + new SimpleDateFormat(context.getString(R.string.template_date_format_slash_en), Locale.ENGLISH).format(due.getTime());
          }
          content = label;
        }
        break;
      } case "text.duedate.prefix_en_uppercase_space": {
        // On range cards this counts days, with the singular only when days is exactly 1. Other
        // cards say "S I N C E" when out of date and "T I L L" otherwise.
        if (end != null && card.days == 1) {
          content = "D A Y";
        } else if (end != null) {
          content = "D A Y S";
        }
        else if (card.outOfDate) {
          content = "S I N C E";
        }
        else {
          content = "T I L L";
        }
        break;
      } case "text.days_uppercase_space": {
        if (card.days == 1) {
          content = "D A Y";
        } else {
          content = "D A Y S";
        }
        break;
      } case "text.precise.days": {
        // Each precise key reads one part of preciseTime and gives null when the card has no
        // precise time.
        if (card.preciseTime != null) {
          content = String.valueOf(card.preciseTime.getDate());
        } else {
          content = null;
        }
        break;
      } case "text.precise.hours": {
        if (card.preciseTime != null) {
          content = String.valueOf(card.preciseTime.getHour());
        } else {
          content = null;
        }
        break;
      } case "text.precise.min": {
        if (card.preciseTime != null) {
          content = String.valueOf(card.preciseTime.getMinute());
        } else {
          content = null;
        }
        break;
      } case "text.precise.sec": {
        if (card.preciseTime != null) {
          content = String.valueOf(card.preciseTime.getSecond());
        } else {
          content = null;
        }
        break;
      } case "text.app.name": {
        content = "Days Matter";
        break;
      } case "text.app_name_cn": {
        content = context.getString(R.string.app_cn_name);
        break;
      } case "text.year.countdown":{
        // This key always resolves to null.
        content = null;
        break;
      } case "text.enddate.wavyline": {
        content = "~";
        break;
      }
    }
    // May be null. For unmatched keys it is the key itself.
    return content;
  }

  /**
   * Lazily creates the single formatter, with the same double-checked locking as getHelper, and
   * relies on the volatile field.
   */
  public static DaysTextFormatter getInstance() {
    if (instance == null) {
      synchronized (DaysTextFormatter.class) {
        if (instance == null) {
          instance = new DaysTextFormatter();
        }
      }
    }
    return instance;
  }

}
