/*
 * Draws three concentric circles in one colour that each grow from a minimum size to the full view
 * while fading out, repeating forever, with their cycles offset by a third of the duration so a
 * ripple seems to spread outward. Three ValueAnimators write radius and alpha fields that onDraw
 * reads, and each update invalidates the view. The animation starts on the first pre-draw, once
 * the size is known, and stops on cancelAnimation or detach. The view must be square, or
 * onSizeChanged throws.
 */
package com.obsalia.xianshi.kl.ui.login;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.util.DensityUtil;

public class GuideLoginCircleView extends View {

    /**
     * 背景圆圈的颜色
     */
    private int circleColor;
    /**
     * 动画最小的大小
     */
    private int minRadius;
    /**
     * 动画持续时长
     */
    private long animationDuration;
    /**
     * Shared by all three circles; onDraw sets its alpha before each circle, which replaces any
     * alpha carried in circleColor.
     */
    private Paint paint;
    /**
     * 最大3个外层的半径 依次为 外、中、内
     */
    private float outerRadius, middleRadius, innerRadius;
    /**
     * 最大3个外层的透明度 依次为 外、中、内
     */
    private int outerAlpha, middleAlpha, innerAlpha;
    /**
     * 当前view的大小（正方形）
     */
    private int viewSize;
    /**
     * 动画执行集合
     */
    private AnimatorSet animatorSet;


    public GuideLoginCircleView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public GuideLoginCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public GuideLoginCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GuideLoginCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Defaults are white, the value of DensityUtil.dpToPxDefault(130.0F) and 2100 ms. The two XML
     * attributes can override the colour and minimum size, while the duration changes only through
     * setAnimationDuration.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        circleColor = context.getResources().getColor(R.color.white);
        minRadius = DensityUtil.dpToPxDefault(130.0F);
        animationDuration = 2100;

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GuideLoginCircleView);
            if (array != null) {
                circleColor = array.getColor(R.styleable.GuideLoginCircleView_guide_circle_color
                        , circleColor);
                minRadius = array.getDimensionPixelSize(R.styleable.GuideLoginCircleView_guide_min_radius
                        , minRadius);
                // Recycled right after reading, as TypedArray requires.
                array.recycle();
            }
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setColor(circleColor);

        // One-shot listener: it removes itself first so the animation starts once, just before the
        // first draw, after onSizeChanged has set viewSize.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                startAnimation();
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A non-square size is rejected with an exception, so the layout must give equal width and
        // height.
        if (w != h) {
            throw new UnsupportedOperationException("width == height should be true !! width = " + w + " & height = " + h);
        }

        if (w != oldw) {
            viewSize = w;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The outer circle is drawn first, so the middle and inner circles paint over it. The
        // centre uses integer division, so a size of 901 gives 450.
        paint.setAlpha(outerAlpha);
        canvas.drawCircle(viewSize / 2, viewSize / 2, outerRadius, paint);
        paint.setAlpha(middleAlpha);
        canvas.drawCircle(viewSize / 2, viewSize / 2, middleRadius, paint);
        paint.setAlpha(innerAlpha);
        canvas.drawCircle(viewSize / 2, viewSize / 2, innerRadius, paint);
    }

    /**
     * Only read by startAnimation, so a new duration takes effect at the next start, not on a
     * running animation.
     */
    public void setAnimationDuration(int duration){
        animationDuration = duration;
    }

    /**
     * 开启动画
     */
    public void startAnimation() {
        // Cancelling first keeps repeated starts from leaving an older set of animators running
        // and invalidating.
        cancelAnimation();
        animatorSet = new AnimatorSet();

        //外圈扩散动画
        ValueAnimator outerAnimator = ValueAnimator.ofInt(0, 100);
        // Progress runs from 0 to 100 and restarts endlessly, so the set never ends by itself.
        outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerAnimator.setRepeatMode(ValueAnimator.RESTART);
        outerAnimator.setDuration(animationDuration);
        outerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                // Alpha falls from 255 to 0 while the radius grows from minRadius / 2 to viewSize
                // / 2, so minRadius acts as a diameter. With minRadius 390 and viewSize 900 at v =
                // 50: alpha = 50 * 255 / 100 = 127, radius = (390 + 510 * 50 / 100) / 2 = 645 / 2
                // = 322 in integer arithmetic.
                outerAlpha = (100 - v) * 255 / 100;
                outerRadius = (minRadius + ((viewSize - minRadius) * v / 100)) / 2;
                invalidate();
            }
        });
        //中圈扩散动画
        ValueAnimator middleAnimator = ValueAnimator.ofInt(0, 100);
        middleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        middleAnimator.setRepeatMode(ValueAnimator.RESTART);
        middleAnimator.setDuration(animationDuration);
        // Delayed a third of a cycle, which is 700 ms at the default 2100 ms; the inner circle
        // waits two thirds, or 1400 ms. On the first start, a circle's radius and alpha stay 0
        // until its delay ends, so it draws nothing visible.
        middleAnimator.setStartDelay(animationDuration / 3);
        middleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                middleAlpha = (100 - v) * 255 / 100;
                middleRadius = (minRadius + ((viewSize - minRadius) * v / 100)) / 2;
                invalidate();
            }
        });
        //内圈扩散动画
        ValueAnimator innerAnimator = ValueAnimator.ofInt(0, 100);
        innerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerAnimator.setRepeatMode(ValueAnimator.RESTART);
        innerAnimator.setDuration(animationDuration);
        innerAnimator.setStartDelay(animationDuration * 2 / 3);
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                innerAlpha = (100 - v) * 255 / 100;
                innerRadius = (minRadius + ((viewSize - minRadius) * v / 100)) / 2;
                invalidate();
            }
        });

        // All three start together and are staggered only by their start delays.
        animatorSet.playTogether(outerAnimator, middleAnimator, innerAnimator);
        animatorSet.start();
    }

    /**
     * Does nothing when no set is running. The radius and alpha fields keep their last values, so
     * the circles freeze as last drawn.
     */
    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animators when the view leaves the window so they no longer invalidate
        // it.
        cancelAnimation();
    }
}
