/*
 * Clears focus from a chosen child when a touch starts outside it. The child is named by a
 * resource id from XML or from setInputAreaLayoutId and is resolved to a view in
 * onAttachedToWindow. Its bounds are re-read after every layout pass, and dispatchTouchEvent
 * compares each ACTION_DOWN point with them before passing the event on unchanged.
 */
package com.obsalia.xianshi.kl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.obsalia.xianshi.kl.R;

/**
 * 当编辑框处于focus时，点击空白区域，清楚输入框的focus，
 * 这样键盘就会自动消失
 */
public class InputHiddenLayout extends LinearLayout {

    private View mInputArea;
    private int mInputAreaLayoutId;
    private Rect mAreaRect;

    public InputHiddenLayout(Context context) {
        super(context);
        init(context, null);
    }

    public InputHiddenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputHiddenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    public void init(Context context, AttributeSet attrs) {
        if (attrs != null){
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.InputHiddenLayout);
            // Index 0 of the InputHiddenLayout styleable; a missing attribute leaves the id at 0,
            // which turns the filtering off.
            mInputAreaLayoutId = arr.getResourceId(0, 0);
            arr.recycle();
        }

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获得input区域
                mAreaRect = new Rect();
                if (mInputArea != null) {
                    // getHitRect gives bounds in the parent's coordinates, which match this
                    // layout's touch coordinates when the input area is a direct child.
                    mInputArea.getHitRect(mAreaRect);
                }
            }
        });

    }

    public int getInputAreaLayoutId(){
        return mInputAreaLayoutId;
    }

    public void setInputAreaLayoutId(int id){
        mInputAreaLayoutId = id;
    }

    /**
     * 触摸事件过滤
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mInputAreaLayoutId == 0){
            return super.dispatchTouchEvent(ev);
        }
        // Example: with the area at (0,100)-(720,300) and focus inside it, a down at (50,400)
        // clears focus and one at (50,150) does not; moves and ups never do. getFocusedChild
        // returns a direct child, so the area must be a direct child for the check to match.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mInputArea != null
                && getFocusedChild() == mInputArea
                && !mAreaRect.contains((int) ev.getX(), (int) ev.getY())) {
            mInputArea.clearFocus();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resolved only on attach, so a later setInputAreaLayoutId changes which view is watched
        // only after the next reattach.
        mInputArea = findViewById(mInputAreaLayoutId);
    }
}
