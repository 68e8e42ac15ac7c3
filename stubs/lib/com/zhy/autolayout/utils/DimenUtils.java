// Stand-in for AutoLayout (com.zhy:autolayout): dimension helpers.
package com.zhy.autolayout.utils;

import android.util.TypedValue;

public class DimenUtils {

    /** True when the value is a dimension written in px (those are scaled from the design size). */
    public static boolean isPxVal(TypedValue val) {
        return val != null && val.type == TypedValue.TYPE_DIMENSION
                && ((val.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK)
                == TypedValue.COMPLEX_UNIT_PX;
    }
}
