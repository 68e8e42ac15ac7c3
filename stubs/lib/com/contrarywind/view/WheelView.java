// Stand-in for Android-PickerView 4.x (com.contrarywind:wheelview): a vertical wheel of text rows.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are scrolled by dragging or flinging and always come to rest with one row in the centre,
 * between the two divider lines; that row is the current item.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final float LINE_SPACING = 2.0f;

    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final OverScroller scroller;
    private final int minFling;
    private VelocityTracker tracker;

    private List<String> items = new ArrayList<>();
    private String label;
    private boolean centerLabel = true;
    private int visibleCount = 9;
    /** Scroll position in rows: row i is centred when pos == i. */
    private float pos;
    private float lastY;
    private boolean settling;
    private int selected = -1;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setColor(0xFFa8a8a8);
        centerPaint.setColor(0xFF2a2a2a);
        dividerPaint.setColor(0xFFd5d5d5);
        setTextSize(18);
    }

    public void setItems(List<String> items) {
        this.items = items;
        pos = clamp(Math.round(pos));
        requestLayout();
        invalidate();
    }

    /** Number of rows shown at once (made odd so one row is in the centre). */
    public void setItemsVisible(int count) {
        visibleCount = Math.max(1, count | 1);
        requestLayout();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        settling = false;
        pos = clamp(index);
        selected = (int) pos;
        invalidate();
    }

    public int getCurrentItem() {
        return (int) clamp(Math.round(pos));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Converts the size as sp and accepts any value here; the library's WheelView multiplies by
     * the screen density and ignores sizes of zero or less.
     */
    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        outPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        invalidate();
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * LINE_SPACING;
    }

    private float clamp(float p) {
        return Math.max(0, Math.min(p, items.size() - 1));
    }

    private String rowText(int i) {
        return label != null && !centerLabel ? items.get(i) + label : items.get(i);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (int i = 0; i < items.size(); i++) {
            textWidth = Math.max(textWidth, centerPaint.measureText(rowText(i)));
        }
        if (label != null && centerLabel) {
            textWidth += 2 * centerPaint.measureText(label);
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * visibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int first = (int) Math.floor(pos) - visibleCount / 2 - 1;
        for (int i = Math.max(0, first); i < items.size() && i <= first + visibleCount + 2; i++) {
            float y = centerY + (i - pos) * h;
            Paint paint = Math.abs(i - pos) < 0.5f ? centerPaint : outPaint;
            canvas.drawText(rowText(i), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        if (label != null && centerLabel && !items.isEmpty()) {
            float x = centerX + centerPaint.measureText(items.get(getCurrentItem())) / 2 + centerPaint.measureText(label) / 2;
            canvas.drawText(label, x, centerY - (centerPaint.descent() + centerPaint.ascent()) / 2, centerPaint);
        }
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, dividerPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                settling = false;
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                pos = Math.max(-0.5f, Math.min(pos + (lastY - event.getY()) / h, items.size() - 0.5f));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                float velocity = tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFling) {
                    scroller.fling(0, (int) (pos * h), 0, (int) -velocity, 0, 0, 0, (int) ((items.size() - 1) * h));
                    settling = true;
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            pos = scroller.getCurrY() / itemHeight();
            postInvalidateOnAnimation();
        } else if (settling) {
            settling = false;
            settle();
        }
    }

    /** Scrolls to the nearest row, or, when already there, makes it the selection. */
    private void settle() {
        float h = itemHeight();
        int target = (int) clamp(Math.round(pos));
        int dy = Math.round((target - pos) * h);
        if (Math.abs(dy) >= 1) {
            scroller.startScroll(0, (int) (pos * h), 0, dy, 200);
            settling = true;
            postInvalidateOnAnimation();
            return;
        }
        pos = target;
        invalidate();
        if (target != selected) {
            selected = target;
            if (listener != null) {
                listener.onItemSelected(target);
            }
        }
    }
}
