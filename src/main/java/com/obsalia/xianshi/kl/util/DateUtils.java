/*
 * Formats timestamps and compares calendar days and years. It renders timestamps through shared
 * pattern formatters in the device's default time zone and compares the resulting strings. Most
 * methods take seconds and multiply by 1000 before formatting, while getElapsedTime and formatTime
 * take milliseconds. Relative labels and plurals come from the app's string resources through the
 * application context.
 */
package com.obsalia.xianshi.kl.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("M");
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("d");

    /**
     * The zone is set on the passed formatter itself, so a shared formatter keeps that zone until
     * the next call; null selects the default zone.
     */
    public static String formatTime(SimpleDateFormat sdf, TimeZone tz, long currentTimeMillis) {
        Date date = new Date(currentTimeMillis);
        // 设置时区
        if (null == tz) {
            sdf.setTimeZone(TimeZone.getDefault());
        } else {
            sdf.setTimeZone(tz);
        }
        return sdf.format(date);
    }

    public static String getElapsedTime(long timestampMillis) {
        long now = new Date().getTime();
        long delta = now - timestampMillis; // ms
        String time;
        Context context = App.getAppContext();
        // A timestamp in the future gives a negative delta and lands in this first branch.
        if (delta < 1000L * 60L) {
            time = context.getString(R.string.elapsed_time_just_now);
        } else if (delta < 1000L * 60L * 60L) {
            // Units are truncated: for example, a delta of 150000 ms gives 2 minutes, and that
            // count both picks the plural form and fills it in.
            int minute = (int) TimeUnit.MILLISECONDS.toMinutes(delta);
            time = context.getResources()
                    .getQuantityString(R.plurals.elapsed_time_minutes, minute, minute);
        } else if (delta < 1000L * 60L * 60L * 24L) {
            int hour = (int) TimeUnit.MILLISECONDS.toHours(delta);
            time = context.getResources()
                    .getQuantityString(R.plurals.elapsed_time_hours, hour, hour);
        } else if (delta < 1000L * 60L * 60L * 24L * 7L) {
            int day = (int) TimeUnit.MILLISECONDS.toDays(delta);
            time = context.getResources()
                    .getQuantityString(R.plurals.elapsed_time_days, day, day);
        } else {
            // Anything seven days old or older falls back to the bare date.
            time = new SimpleDateFormat("yyyy-MM-dd").format(timestampMillis);
        }
        return time;
    }

    /**
     * 是否同一天
     *
     * @param timestamp1 时间
     * @param timestamp2 时间
     * @return 是否同一天
     */
    public static boolean isSameDayFormat(long timestamp1, long timestamp2) {
        boolean isSameDay = false;

        // Both timestamps are in seconds; equal yyyy-MM-dd strings mean the same local day.
        String date1 = DateUtils.formatTime(DateUtils.DATE_FORMAT, null, timestamp1 * 1000L);
        String date2 = DateUtils.formatTime(DateUtils.DATE_FORMAT, null, timestamp2 * 1000L);

        if (date1.equals(date2)) {
            isSameDay = true;
        }

        return isSameDay;
    }

    /**
     * 获取次日0点(即当天结束时刻)的时间戳
     * @param timeInSec 时间戳， 单位：s
     * @return 次日0点时刻的时间戳
     */
    public static long getNextDayStartTimestamp(long timeInSec) {
        // Splits the local date into year, month and day, formatting each on its own and parsing
        // it back to an int.
        int year = Integer.parseInt(DateUtils.formatTime(DateUtils.YEAR_FORMAT, null, timeInSec * 1000));
        int month = Integer.parseInt(DateUtils.formatTime(DateUtils.MONTH_FORMAT, null, timeInSec * 1000));
        int day = Integer.parseInt(DateUtils.formatTime(DateUtils.DAY_FORMAT, null, timeInSec * 1000));

        return toTimestamp(year, month, day);
    }

    public static Long toTimestamp(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // Calendar months start at 0, so month 3 becomes index 2.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        // Hour 24 rolls over to 00:00 of the following day, so day d yields the start of day d+1
        // in the default zone; the result is in seconds.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * 获取时间差异
     *
     * @param timestamp1 时间
     * @param timestamp2 时间
     * @return 时间差异
     */
    public static long getAbsDiff(long timestamp1, long timestamp2) {
        // The difference keeps whatever unit the inputs use.
        return Math.abs(timestamp1 - timestamp2);
    }

    /**
     * 返回文字描述的日期
     *
     * @param timestamp1 要判断的时间
     **/
    public static String formatRelativeTime(long timestamp1) {
        long timestamp2 = System.currentTimeMillis() / 1000;
        // Day-level labels are used only within the current year; any other year shows just the
        // four-digit year. Because yesterday is checked inside this branch, yesterday that falls
        // in the previous year gets the year label.
        if (isSameYear(timestamp1, timestamp2)) {
            if (isSameDayFormat(timestamp1, timestamp2)) {
                // Today shows hours and minutes, for example 14:05.
                return DateUtils.formatTime(DateUtils.TIME_FORMAT, null, timestamp1 * 1000);
            } else if (isYesterday(timestamp1)) {
                return App.getAppContext().getString(R.string.yesterday);
            } else {
                return DateUtils.formatTime(DateUtils.MONTH_DAY_FORMAT, null, timestamp1 * 1000);
            }
        } else {
            return DateUtils.formatTime(DateUtils.YEAR_FORMAT, null, timestamp1 * 1000);
        }
    }

    /**
     * 是否同一年
     *
     * @param timestamp1 时间
     * @param timestamp2 时间
     * @return 是否同一年
     */
    private static boolean isSameYear(long timestamp1, long timestamp2) {
        boolean isSameYear = false;

        // Compares the four-digit year strings of two timestamps given in seconds.
        String date1 = DateUtils.formatTime(DateUtils.YEAR_FORMAT, null, timestamp1 * 1000L);
        String date2 = DateUtils.formatTime(DateUtils.YEAR_FORMAT, null, timestamp2 * 1000L);

        if (date1.equals(date2)) {
            isSameYear = true;
        }

        return isSameYear;
    }

    /**
     * 是否昨天
     *
     * @param timestamp 时间戳
     * @return 是否昨天
     */
    public static boolean isYesterday(long timestamp) {
        String date1 = yesterdayDate();
        // The timestamp here is in seconds, while yesterdayDate works in milliseconds internally.
        String date2 = DateUtils.formatTime(DateUtils.DATE_FORMAT, null, timestamp * 1000L);

        boolean isYesterday = false;
        if (date1.equals(date2)) {
            isYesterday = true;
        }

        return isYesterday;
    }

    /**
     * 获取昨天日期
     *
     * @return 日期
     */
    public static String yesterdayDate() {
        Date today = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);

        // Calendar arithmetic crosses month and year boundaries, so the first of a month gives the
        // last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = calendar.getTime();

        return DateUtils.formatTime(DateUtils.DATE_FORMAT, null, yesterday.getTime());
    }
}
