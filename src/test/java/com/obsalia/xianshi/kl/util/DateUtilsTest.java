/*
 * Checks DateUtils.getElapsedTime against the current time. Under a minute, minutes, hours and
 * days are worded, and eight days gives the date as yyyy-MM-dd.
 */
package com.obsalia.xianshi.kl.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void elapsedTimeIsWordedFromTheAppsStringsAndPlurals() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.getElapsedTime(now - 10_000L));
        // Each offset adds a second past the whole unit, so the result never sits on a boundary.
        assertEquals("5分钟前", DateUtils.getElapsedTime(now - 5 * 60_000L - 1_000L));
        assertEquals("3小时前", DateUtils.getElapsedTime(now - 3 * 3_600_000L - 1_000L));
        assertEquals("2天前", DateUtils.getElapsedTime(now - 2 * 86_400_000L - 1_000L));
    }

    @Test
    public void aWeekOrMoreShowsTheDate() {
        long past = System.currentTimeMillis() - 8 * 86_400_000L;
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(past), DateUtils.getElapsedTime(past));
    }
}
