package com.obsalia.xianshi.kl.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    /**
     * These shared SimpleDateFormat instances are not thread-safe, and formatTime changes their
     * time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
    public static final SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy");
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("M");
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("d");

    /**
     * Sets the time zone on the format passed in, which lasts for later users of the same
     * instance; null means the device default.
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

    /**
     * Buckets: under 1 minute, minutes, hours, days under 7, then a date. For example, 90 minutes
     * gives "1 hour" text.
     */
    public static String getElapsedTime(long timestampMillis) {
        long now = new Date().getTime();
        long delta = now - timestampMillis; // ms
        String time;
        Context context = App.getAppContext();
        // A future timestamp gives a negative delta and lands here as just now.
        if (delta < 1000L * 60L) {
            time = context.getString(R.string.elapsed_time_just_now);
        } else if (delta < 1000L * 60L * 60L) {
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
            time = new SimpleDateFormat("yyyy-MM-dd").format(timestampMillis);
        }
        return time;
    }
}
