/*
 * A TabLayout that rescales the tab label text size whenever a tab is added. The constructor reads
 * an autoSize flag from the AutoTabLayout styleable and the tab text appearance's size from the
 * TabLayout styleable. Each addTab then converts that size through AutoUtils and writes it to the
 * tab's TextView in pixels: width-based when autoSize is set, height-based otherwise. Tabs with a
 * custom view, and sizes not given in px, are left as TabLayout made them.
 */
package com.obsalia.xianshi.kl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalia.xianshi.kl.R;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.autolayout.utils.DimenUtils;

public class AutoTabLayout extends TabLayout {

    /**
     * Pixel size taken from the tab text appearance, or -1 when it was not given in px; -1 turns
     * rescaling off.
     */
    private int tabTextSize;
    /**
     * Set from XML; true scales by screen width and false by screen height.
     */
    private boolean autoSize = false;

    public AutoTabLayout(Context context) {
        this(context, null);
    }

    public AutoTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TabLayout, defStyleAttr, R.style.Widget_Design_TabLayout);
        // Falls back to the design library's tab text appearance when the style sets none.
        tabTextSize = readTextSize(a.getResourceId(
                14, R.style.TextAppearance_Design_Tab));
        a.recycle();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoTabLayout);
        autoSize = a.getBoolean(0, false);
        a.recycle();
    }


    private int readTextSize(int textAppearanceResource) {
        int textSize = -1;
        TypedArray ta = getContext().obtainStyledAttributes(textAppearanceResource, R.styleable.TextAppearance);
        try {

            TypedValue value = ta.peekValue(0);

            // Only px values are taken, so a size in sp or dp leaves textSize at -1.
            if (DimenUtils.isPxVal(value)) {

                textSize = ta.getDimensionPixelSize(0, -1);
            }
        } finally {
            ta.recycle();
        }
        return textSize;
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        setUpTabTextSize(tab);
    }

    @Override
    public void addTab(@NonNull Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);
        setUpTabTextSize(tab);
    }


    private void setUpTabTextSize(Tab tab) {
        if (tabTextSize == -1 || tab.getCustomView() != null)
            return;
        // Walks to the tab strip (child 0), then to the tab view at the tab's position, and takes
        // that view's child at index 1 as the label. This relies on exactly that child order.
        TextView tabTextView = (TextView) ((ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);

        // A label that AutoUtils already marks as adjusted is skipped, so the same view is not
        // scaled twice.
        if (AutoUtils.autoed(tabTextView))
            return;
        int textSize;
        if (autoSize)
            textSize = AutoUtils.getPercentWidthSize(tabTextSize);
        else
            textSize = AutoUtils.getPercentHeightSize(tabTextSize);
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    }
}
