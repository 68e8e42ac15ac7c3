// Stand-in for AutoLayout (com.zhy:autolayout): applies the px attributes of a container's children.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.autolayout.config.AutoLayoutConifg;

/**
 * Used by the Auto* containers: their layout params remember which of the child's attributes were
 * written in px, and {@link #adjustChildren()} scales those once from the design size.
 */
public class AutoLayoutHelper {

    /** In ascending id order, as obtainStyledAttributes expects. */
    private static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.padding,
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom,
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft,
            android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight,
            android.R.attr.layout_marginBottom,
    };
    /**
     * Unlike the library's own helper, which also scales px values given for maxWidth, maxHeight,
     * minWidth and minHeight, this stub reads only these thirteen attributes, so min and max sizes
     * written in px stay unscaled here.
     */
    private static final int TEXT_SIZE = 0, PADDING = 1, PADDING_LEFT = 2, PADDING_TOP = 3,
            PADDING_RIGHT = 4, PADDING_BOTTOM = 5, WIDTH = 6, HEIGHT = 7, MARGIN = 8,
            MARGIN_LEFT = 9, MARGIN_TOP = 10, MARGIN_RIGHT = 11, MARGIN_BOTTOM = 12;

    private final ViewGroup host;

    public AutoLayoutHelper(ViewGroup host) {
        this.host = host;
        AutoLayoutConifg.getInstance().init(host.getContext());
    }

    public void adjustChildren() {
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof AutoLayoutParams) {
                AutoLayoutInfo info = ((AutoLayoutParams) params).getAutoLayoutInfo();
                if (info != null) {
                    info.apply(child);
                }
            }
        }
    }

    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            for (int i = 0; i < ATTRS.length; i++) {
                TypedValue value = a.peekValue(i);
                info.px[i] = DimenUtils.isPxVal(value) ? a.getDimensionPixelOffset(i, 0) : AutoLayoutInfo.UNSET;
            }
        } finally {
            a.recycle();
        }
        return info;
    }

    /** Implemented by the layout params of the Auto* containers. */
    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }

    /** The px-valued attributes of one child; applied to it once. */
    public static class AutoLayoutInfo {
        static final int UNSET = Integer.MIN_VALUE;
        final int[] px = new int[ATTRS.length];
        private boolean applied;

        void apply(View view) {
            // Only the first call changes the view, because of the applied flag. The library's
            // helper instead sets the attributes again on every adjustChildren call, which its
            // containers make from onMeasure.
            if (applied) {
                return;
            }
            applied = true;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (px[WIDTH] != UNSET) lp.width = AutoUtils.getPercentWidthSize(px[WIDTH]);
            if (px[HEIGHT] != UNSET) lp.height = AutoUtils.getPercentHeightSize(px[HEIGHT]);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                if (px[MARGIN] != UNSET) {
                    mlp.leftMargin = mlp.rightMargin = AutoUtils.getPercentWidthSize(px[MARGIN]);
                    mlp.topMargin = mlp.bottomMargin = AutoUtils.getPercentHeightSize(px[MARGIN]);
                }
                if (px[MARGIN_LEFT] != UNSET) mlp.leftMargin = AutoUtils.getPercentWidthSize(px[MARGIN_LEFT]);
                if (px[MARGIN_RIGHT] != UNSET) mlp.rightMargin = AutoUtils.getPercentWidthSize(px[MARGIN_RIGHT]);
                if (px[MARGIN_TOP] != UNSET) mlp.topMargin = AutoUtils.getPercentHeightSize(px[MARGIN_TOP]);
                if (px[MARGIN_BOTTOM] != UNSET) mlp.bottomMargin = AutoUtils.getPercentHeightSize(px[MARGIN_BOTTOM]);
            }
            int left = view.getPaddingLeft(), top = view.getPaddingTop();
            int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
            if (px[PADDING] != UNSET) {
                left = right = AutoUtils.getPercentWidthSize(px[PADDING]);
                top = bottom = AutoUtils.getPercentHeightSize(px[PADDING]);
            }
            if (px[PADDING_LEFT] != UNSET) left = AutoUtils.getPercentWidthSize(px[PADDING_LEFT]);
            if (px[PADDING_RIGHT] != UNSET) right = AutoUtils.getPercentWidthSize(px[PADDING_RIGHT]);
            if (px[PADDING_TOP] != UNSET) top = AutoUtils.getPercentHeightSize(px[PADDING_TOP]);
            if (px[PADDING_BOTTOM] != UNSET) bottom = AutoUtils.getPercentHeightSize(px[PADDING_BOTTOM]);
            view.setPadding(left, top, right, bottom);
            if (px[TEXT_SIZE] != UNSET && view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(px[TEXT_SIZE]));
            }
        }
    }
}
