/*
 * Shows one bottom-anchored popup at a time from a layout resource, through a lazily made shared
 * instance. show measures a separate inflation of the layout to learn its height, then builds a
 * full-width popup of that height with a 0.7 host alpha and a bottom animation. The content view
 * is forwarded to the caller's listener during the build. The popup field is cleared on any
 * dismissal, so the next show starts fresh.
 */
package com.obsalia.xianshi.kl.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.zhy.autolayout.utils.AutoUtils;

public class PopupManager {

    /**
     * The popup now on screen, or null; set by show and cleared on dismissal.
     */
    private Popup popup;

    private PopupManager() {

    }

    private static PopupManager instance;

    public static PopupManager getInstance() {
        // The second null check inside the lock stops a thread that waited from making another
        // instance.
        if (instance == null)
            synchronized (PopupManager.class) {
                if (instance == null)
                    instance = new PopupManager();
            }
        return instance;
    }

    public void show(Context context, ViewGroup rootLayout, int layoutRes, final OnItemClickListener listener) {
        // A show while a popup is up is ignored, not queued.
        if (popup != null && popup.isShowing())
            return;
        //先加载一把，获取对应的 height 值
        View v = LayoutInflater.from(context).inflate(layoutRes, null);
        AutoUtils.auto(v);
        DensityUtil.measureUnspecified(v);
        // The builder inflates its own copy of the layout, so this view only supplies the height.
        int height = v.getMeasuredHeight();
        // setSize(-1, height) gives a match-parent width; a measured height of 0 would make both
        // dimensions wrap content.
        popup = new Popup.Builder(context)
                .setLayoutRes(layoutRes)
                .setSize(-1, height)
                .setDimAmount(0.7f)
                .setAnimationStyle(R.style.AnimBottom)
                .setListener(new Popup.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int layoutResId) {
                        // Wrapping lets callers pass null and depend only on this class's
                        // interface; it runs inside build, before the popup is shown.
                        if (listener != null)
                            listener.onItemClick(view, layoutResId);
                    }
                })
                .build();
        // A popup closed by outside touch or back is let go too, so it keeps no activity alive.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup = null;
            }
        });
        popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            // popup.dismiss also fires the dismiss listener, which clears the field too.
            popup = null;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int layoutResId);
    }
}
