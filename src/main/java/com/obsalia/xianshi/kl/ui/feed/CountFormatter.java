package com.obsalia.xianshi.kl.ui.feed;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Locale;

/**
 * Like and comment counts of the daily news list and the comment detail page, shown as on the
 * detail page: capped at "999+", with the count as the level of the count background.
 */
public class CountFormatter {

    public static String format(int count) {
        // 999 shows "999", and 1000 or more shows "999+".
        if (count > 999) {
            return "999+";
        }
        // Locale.CHINA keeps ASCII digits whatever the device locale is.
        return String.format(Locale.CHINA, "%d", count);
    }

    public static void applyCountBackground(View countBg, int count) {
        Drawable background = countBg.getBackground();
        if (background != null) {
            // The level is the raw count, not capped at 999, so the drawable's level ranges decide
            // its look.
            background.setLevel(count);
        }
    }
}
