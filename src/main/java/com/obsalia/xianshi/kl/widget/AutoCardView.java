/*
 * A CardView whose children get AutoFrameLayout layout params from XML, and which runs an
 * AutoLayoutHelper over those children before each measure pass.
 */
package com.obsalia.xianshi.kl.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoLayoutHelper;

public class AutoCardView extends CardView {

    private final AutoLayoutHelper helper = new AutoLayoutHelper(this);

    public AutoCardView(Context context) {
        super(context);
    }

    public AutoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child attributes from XML are parsed into AutoFrameLayout's params type rather than the
     * plain frame params, so the helper has those params to work with.
     */
    @Override
    public AutoFrameLayout.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new AutoFrameLayout.LayoutParams(getContext(), attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper runs before super.onMeasure so that the adjusted child params are the ones
        // measured. It is skipped in the layout editor preview.
        if (!isInEditMode())
            helper.adjustChildren();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
