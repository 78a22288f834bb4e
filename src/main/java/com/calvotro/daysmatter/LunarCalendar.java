package com.calvotro.daysmatter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * A date of the Chinese lunar calendar (lunar years 1900 to 2100), converted from and to the
 * Gregorian calendar. Months are 1-based; isLeap marks the leap month that follows the regular
 * month of the same number. Dates before 31 Jan 1900 (lunar 1900-1-1) are taken as that day.
 */
public class LunarCalendar {

    /**
     * One entry per lunar year from 1900: bits 0-3 the leap month (0 = none), bits 4-15 the month
     * lengths (bit 15 for month 1 ... bit 4 for month 12, set = 30 days, clear = 29), bit 16 the
     * leap month's length.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = MIN_YEAR + LUNAR_INFO.length - 1;

    public static final List<String> CHINESE_MONTH = Arrays.asList(
            "正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月");
    /** Day names 1 to 29; the thirtieth day, "三十", is added by the pickers for long months. */
    public static final List<String> CHINESE_DATE = Arrays.asList(
            "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九");
    public static final List<String> LEAP_MONTH = Arrays.asList(
            "闰正月", "闰二月", "闰三月", "闰四月", "闰五月", "闰六月",
            "闰七月", "闰八月", "闰九月", "闰十月", "闰冬月", "闰腊月");
    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    public int year;
    public int month;
    public int day;
    public boolean isLeap;
    /** Time of day of the Gregorian date this was made from, kept for getSolarCalendar. */
    private final Calendar timeOfDay;

    public LunarCalendar(int year, int month, int day, boolean isLeap) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.isLeap = isLeap;
        this.timeOfDay = null;
    }

    public LunarCalendar(Calendar solar) {
        this.timeOfDay = (Calendar) solar.clone();
        int offset = (int) Math.max(0, epochDay(solar) - epochDay(new GregorianCalendar(1900, Calendar.JANUARY, 31)));
        int y = MIN_YEAR;
        while (y < MAX_YEAR && offset >= getYearDays(y)) {
            offset -= getYearDays(y);
            y++;
        }
        int leapMonth = getLeapMonth(y);
        int m = 1;
        boolean leap = false;
        while (m <= 12) {
            int days = getDaysInMonth(y, m, leap);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (!leap && m == leapMonth) {
                leap = true;
            } else {
                leap = false;
                m++;
            }
        }
        if (m > 12) {
            // Past the table's last day: the last day of its last month.
            m = 12;
            offset = getDaysInMonth(y, m, false) - 1;
        }
        this.year = y;
        this.month = m;
        this.day = offset + 1;
        this.isLeap = leap;
    }

    private static long epochDay(Calendar calendar) {
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / 86400000L;
    }

    private static int info(int year) {
        return LUNAR_INFO[Math.max(0, Math.min(year, MAX_YEAR) - MIN_YEAR)];
    }

    /** The leap month of a lunar year (1-12), or 0 when the year has none. */
    public static int getLeapMonth(int year) {
        return info(year) & 0xf;
    }

    /** Days (29 or 30) of a month of a lunar year; isLeap asks for the leap month of that number. */
    public static int getDaysInMonth(int year, int month, boolean isLeap) {
        if (isLeap) {
            return getLeapMonth(year) == 0 ? 0 : ((info(year) & 0x10000) != 0 ? 30 : 29);
        }
        return (info(year) & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int getYearDays(int year) {
        int days = getDaysInMonth(year, getLeapMonth(year), true);
        for (int m = 1; m <= 12; m++) {
            days += getDaysInMonth(year, m, false);
        }
        return days;
    }

    /** The year's sexagenary name and zodiac animal, e.g. "甲辰龙年" for 2024. */
    public static String getLunarYearTitle(int year) {
        int cycle = ((year - 4) % 60 + 60) % 60;
        return STEMS[cycle % 10] + BRANCHES[cycle % 12] + ANIMALS[cycle % 12] + "年";
    }

    public static String getDayName(int day) {
        return day == 30 ? "三十" : CHINESE_DATE.get(Math.max(1, Math.min(day, 29)) - 1);
    }

    public String getMonthName() {
        return isLeap ? LEAP_MONTH.get(month - 1) : CHINESE_MONTH.get(month - 1);
    }

    public int getYear() {
        return year;
    }

    /**
     * Sets the month from a 1-based position in the year's month list, where the leap month
     * stands right after the regular month of its number: with leap month 4, position 5 is the
     * leap fourth month and position 6 the fifth month.
     */
    public void setMonth(int position) {
        int leapMonth = getLeapMonth(year);
        if (leapMonth != 0 && position > leapMonth) {
            isLeap = position == leapMonth + 1;
            month = position - 1;
        } else {
            isLeap = false;
            month = position;
        }
        clampDay();
    }

    private void clampDay() {
        if (isLeap && getLeapMonth(year) != month) {
            isLeap = false;
        }
        day = Math.max(1, Math.min(day, getDaysInMonth(year, month, isLeap)));
    }

    /** The same month and day one lunar year later; null (and unchanged) past lunar year 2100. */
    public LunarCalendar addOneYear() {
        if (year >= MAX_YEAR) {
            return null;
        }
        year++;
        clampDay();
        return this;
    }

    /** The next lunar month (the leap month counts); null (and unchanged) past lunar year 2100. */
    public LunarCalendar addOneMonth() {
        if (!isLeap && getLeapMonth(year) == month) {
            isLeap = true;
        } else if (month == 12) {
            if (year >= MAX_YEAR) {
                return null;
            }
            year++;
            month = 1;
            isLeap = false;
        } else {
            month++;
            isLeap = false;
        }
        clampDay();
        return this;
    }

    /** The Gregorian date of this lunar date, at the time of day of the date it was made from. */
    public Calendar getSolarCalendar() {
        int y = Math.max(MIN_YEAR, Math.min(year, MAX_YEAR));
        int offset = 0;
        for (int i = MIN_YEAR; i < y; i++) {
            offset += getYearDays(i);
        }
        int leapMonth = getLeapMonth(y);
        for (int m = 1; m < month; m++) {
            offset += getDaysInMonth(y, m, false);
            if (m == leapMonth) {
                offset += getDaysInMonth(y, m, true);
            }
        }
        if (isLeap && leapMonth == month) {
            offset += getDaysInMonth(y, month, false);
        }
        offset += day - 1;
        Calendar solar = new GregorianCalendar(1900, Calendar.JANUARY, 31);
        solar.add(Calendar.DATE, offset);
        if (timeOfDay == null) {
            return solar;
        }
        Calendar result = (Calendar) timeOfDay.clone();
        result.set(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH), solar.get(Calendar.DAY_OF_MONTH));
        return result;
    }

    @Override
    public String toString() {
        return year + "年" + getMonthName() + getDayName(day);
    }
}
