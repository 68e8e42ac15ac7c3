// Stand-in for AutoLayout (com.zhy:autolayout): scales design-px values to the device.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {

    /** Views already scaled; kept weakly so they can be collected. */
    private static final Set<View> AUTOED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * Scales the view's own size, margins, padding and (for a TextView) text size, all read as px
     * of the design size. A view is scaled only once.
     */
    public static void auto(View view) {
        AutoLayoutConifg.getInstance().init(view.getContext());
        if (autoed(view)) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = getPercentWidthSize(lp.width);
            }
            if (lp.height > 0) {
                lp.height = getPercentHeightSize(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = getPercentWidthSize(mlp.leftMargin);
                mlp.rightMargin = getPercentWidthSize(mlp.rightMargin);
                mlp.topMargin = getPercentHeightSize(mlp.topMargin);
                mlp.bottomMargin = getPercentHeightSize(mlp.bottomMargin);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentHeightSize((int) tv.getTextSize()));
        }
    }

    /** Tells whether the view was scaled before, and marks it as scaled from now on. */
    public static boolean autoed(View view) {
        AutoLayoutConifg.getInstance().init(view.getContext());
        return !AUTOED.add(view);
    }

    /** A design-width px value in device px. */
    public static int getPercentWidthSize(int val) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return scale(val, config.getScreenWidth(), config.getDesignWidth());
    }

    /** A design-height px value in device px. */
    public static int getPercentHeightSize(int val) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return scale(val, config.getScreenHeight(), config.getDesignHeight());
    }

    private static int scale(int val, int screen, int design) {
        if (!AutoLayoutConifg.getInstance().isInitialized()) {
            return val;
        }
        return (int) ((long) val * screen / design);
    }
}
