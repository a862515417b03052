/*
 * Calendar fields of a time reported by the player, with a conversion to epoch seconds.
 */
package com.mm.Api;

import java.util.Calendar;

/**
 * Time
 *
 * @descriprion 播放器回调的时间(本地时间)
 */
public class Time {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    /**
     * 转成1970年以来的秒数
     */
    public long toSeconds() {
        Calendar calendar = Calendar.getInstance();
        // Clears every field, including milliseconds, so the result is whole seconds.
        calendar.clear();
        // Calendar months start at 0, so month 3 becomes Calendar.MARCH; the default time zone
        // applies.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis() / 1000;
    }
}
