/*
 * Wraps one java.util.Calendar in the default time zone, starting at the current moment or at
 * midnight of a given day. Getters and setters convert between the 1-based month used here and
 * Calendar's 0-based one. compareDay counts whole calendar days through a UTC copy, and the
 * formatters and timestamp read the same calendar.
 */
package com.sysabex.twellness.model;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Calendar date and time with a 1-based month and a full year.
 */
public class Date {
    /**
     * Starts at the current moment in the default time zone.
     */
    private final Calendar cal = Calendar.getInstance();

    public Date() {
    }

    public Date(int year, int month, int day) {
        // clear() zeroes hour, minute, second and milliseconds, so the date stands at midnight
        // instead of keeping the current time of day.
        cal.clear();
        // Calendar is lenient by default, so month 13 rolls into January of the next year.
        cal.set(year, month - 1, day);
    }

    public int getDay() { return cal.get(Calendar.DAY_OF_MONTH); }
    public int getMonth() { return cal.get(Calendar.MONTH) + 1; }
    public int getYear() { return cal.get(Calendar.YEAR); }
    public int getHour() { return cal.get(Calendar.HOUR_OF_DAY); }
    public int getMinute() { return cal.get(Calendar.MINUTE); }
    public int getSecond() { return cal.get(Calendar.SECOND); }

    public void setDay(int day) { cal.set(Calendar.DAY_OF_MONTH, day); }
    /**
     * Like the constructor, takes a 1-based month; 1 becomes Calendar's 0.
     */
    public void setMonth(int month) { cal.set(Calendar.MONTH, month - 1); }
    public void setYear(int year) { cal.set(Calendar.YEAR, year); }
    public void setHour(int hour) { cal.set(Calendar.HOUR_OF_DAY, hour); }
    public void setMinute(int minute) { cal.set(Calendar.MINUTE, minute); }

    public void addDay(int days) { cal.add(Calendar.DAY_OF_MONTH, days); }

    /** Moves this date and returns it. */
    public Date addMinute(int minutes) {
        cal.add(Calendar.MINUTE, minutes);
        return this;
    }

    /** Calendar days from other to this: positive when this is later. */
    public int compareDay(Date other) {
        // Example: the first of a month against the last day of the previous month gives 1, and
        // against the same day gives 0. Times of day are ignored.
        return (int) (epochDay() - other.epochDay());
    }

    private long epochDay() {
        // Uses UTC, where every day is exactly 86,400,000 ms long, so a daylight-saving day in the
        // local zone can't shift the whole-day division. Only year, month and day are copied.
        Calendar u = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        u.clear();
        u.set(getYear(), getMonth() - 1, getDay());
        return u.getTimeInMillis() / 86400000L;
    }

    public String getYyyyMMDate() {
        // Locale.US keeps the digits ASCII; month 3 is padded to "03".
        return String.format(Locale.US, "%04d%02d", getYear(), getMonth());
    }

    public String getYyyyMMddDate() {
        return String.format(Locale.US, "%04d%02d%02d", getYear(), getMonth(), getDay());
    }

    /** Seconds since the epoch, like LocalSport's timestamps. */
    public long getUnixTimestamp() {
        // Includes the time of day in the default zone; milliseconds are truncated by the
        // division.
        return cal.getTimeInMillis() / 1000L;
    }
}
