package com.calvotro.daysmatter.models;

/**
 * Days, hours, minutes and seconds to an event's time, as DateCardUtils.buildPreciseTime counts them
 * for the precise countdown (detail screen timer, date cards).
 */
public class PreciseTime {
    private final int date;
    private final int hour;
    private final int minute;
    private final int second;

    public PreciseTime(int date, int hour, int minute, int second) {
        this.date = date;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getDate() {
        return date;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
