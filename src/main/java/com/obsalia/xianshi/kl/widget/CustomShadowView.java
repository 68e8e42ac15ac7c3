/*
 * A FrameLayout that paints a rounded rectangle behind its children and can give that rectangle a
 * paint shadow layer. Each layout pass sizes the rectangle to the view minus the shadow margin and
 * offsets on the right and bottom. It also pads the children by the same amount so they stay
 * inside the rectangle. All sizes start from fixed dp values in the constructor, and only
 * setShadowColor puts a shadow layer on the paint.
 */
package com.obsalia.xianshi.kl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obsalia.xianshi.kl.util.DensityUtil;

/**
 * 自定义阴影 View
 */

public class CustomShadowView extends FrameLayout {

    // 绘制的圆角矩形的四角弧度
    private float cornerRadius;
    // 绘制的阴影的大小
    private float shadowRadius;
    // x轴的偏移量
    private float marginRight;
    // y轴的偏移量
    private float marginBottom;
    // x y轴的偏移量
    private float shadowMargin;
    // 阴影颜色
    private int shadowColor;

    /**
     * Drawing bounds, refreshed in onLayout and read in onDraw.
     */
    private RectF rect;
    /**
     * Anti-aliased; setShadowColor is the only method that changes it after construction.
     */
    private Paint paint ;

    public CustomShadowView(Context context) {
        this(context, null);
    }

    public CustomShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        shadowRadius = DensityUtil.dpToPx(getContext(), 100.0F);
        shadowMargin = DensityUtil.dpToPx(getContext(), 5.0F);
        marginRight = DensityUtil.dpToPx(getContext(), 0.0F);
        marginBottom = DensityUtil.dpToPx(getContext(), 0.0F);
        cornerRadius = DensityUtil.dpToPx(getContext(), 17.0F);
        // A ViewGroup skips onDraw unless told otherwise, and the rect is drawn there.
        setWillNotDraw(false);
    }

    private void updateShadowBounds() {
        // Margins are cut to whole pixels before adding because padding takes ints, while the rect
        // keeps the fractional values. For example, a 300px-wide view with shadowMargin 15px and
        // marginRight 0 gets rect.right 285 and a right padding of 15.
        float rightSpace = (int) shadowMargin + (int) marginRight;
        float bottomSpace = (int) shadowMargin + (int) marginBottom;
        rect.left = 0;
        rect.top = 0;
        rect.right = getWidth() - shadowMargin - marginRight;
        rect.bottom = getHeight() - shadowMargin - marginBottom;
        setPadding(0, 0, (int) rightSpace, (int) bottomSpace);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateShadowBounds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    public void setShadowColor(int shadowColor) {
        // The colour goes to the paint's shadow layer, with the shadow size and offsets.
        this.shadowColor = shadowColor;
        // Blur is shadowRadius and the offsets are marginRight and marginBottom, both 0 by
        // default, so the shadow spreads evenly around the rect.
        paint.setShadowLayer(shadowRadius, marginRight, marginBottom, shadowColor);
        invalidate();
    }
}
