/*
 * Applies settings to a PopupWindow on behalf of Popup. Params holds the values a Builder
 * collects, and apply pushes them into a helper in a fixed order: content view, size, touch
 * handling, host window alpha, then animation. The helper keeps the chosen view in contentView,
 * which Popup reads for its size and passes to listeners.
 */
package com.obsalia.xianshi.kl.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 这个类主要用来配置 PopupWindow
 */

class PopupHelper {

    private PopupWindow popupWindow;
    private Context context;

    /**
     * layoutId and customView exclude each other: each setter clears the other before the content
     * view is rebuilt.
     */
    private int layoutId;
    private View customView;
    View contentView;

    PopupHelper(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    public void setLayoutId(int layoutId) {
        this.customView = null;
        this.layoutId = layoutId;
        applyContentView();
    }

    public void setContentView(View customView) {
        this.customView = customView;
        this.layoutId = 0;
        applyContentView();
    }

    private void applyContentView() {
        if (layoutId != 0) {
            // A new view is inflated on every call, with no parent, so layout params on its root
            // are not applied.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        } else if (customView != null) {
            contentView = customView;
        }
        // If neither source is set, contentView keeps its earlier value.
        popupWindow.setContentView(contentView);
    }

    private void applySize(int w, int h) {
        // A zero in either dimension switches both to wrap content; otherwise the values pass
        // through, so (-1, 400) gives a match-parent width and a 400px height.
        if (w == 0 || h == 0) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(w);
            popupWindow.setHeight(h);
        }
    }

    /**
     * 设置宿主窗口的透明度
     *
     * @param alpha alpha 值
     */
    void setWindowAlpha(float alpha) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    private void setAnimationStyle(int style) {
        popupWindow.setAnimationStyle(style);
    }

    private void setTouchable(boolean touchable) {
        // A fully transparent background is set together with the flags; one boolean turns both
        // outside touches and focus on or off.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(touchable);
        popupWindow.setFocusable(touchable);
    }

    static class Params {
        // step1 初始化 Popup 属性
        public Context context;

        public int width;
        public int height;

        public View customView;
        public int layoutId;

        /**
         * Defaults to true and no Builder setter changes it, so built popups are focusable and
         * take outside touches.
         */
        public boolean touchable = true;

        public boolean dimBackground;
        public float dimAmount;

        public boolean useAnimation;
        public int animStyle;


        Params(Context context) {
            this.context = context;
        }

        // step2 应用到 Popup 中
        public void apply(PopupHelper helper) {
            // customView wins over layoutId; with neither, apply throws IllegalArgumentException
            // before any window setting is changed.
            if (customView != null) {
                helper.setContentView(customView);
            } else if (layoutId != 0) {
                helper.setLayoutId(layoutId);
            } else {
                throw new IllegalArgumentException("PopupView's contentView is null");
            }

            helper.applySize(width, height);
            helper.setTouchable(touchable);

            // The host alpha is changed here at build time, before the popup is shown.
            if (dimBackground)
                helper.setWindowAlpha(dimAmount);
            if (useAnimation)
                helper.setAnimationStyle(animStyle);
        }
    }
}
