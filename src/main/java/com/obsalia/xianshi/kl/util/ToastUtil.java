/*
 * Shows text in a single reused Toast with a custom centered layout. The instance is created once
 * from the application context, and calls from threads without a Looper are posted to the main
 * thread through a Handler built in the constructor.
 */
package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;

/**
 * toast提示框工具类
 */
public class ToastUtil extends Toast {
    private static final String TAG = "com.obsalia.xianshi.kl.h.z";
    private final Context context;
    private TextView textView;

    private static ToastUtil instance;

    /**
     * Static but assigned in the constructor, which getInstance runs only once.
     */
    private static Handler handler;

    private ToastUtil(Context context) {
        super(context);

        this.context = context;
        handler = new Handler(Looper.getMainLooper());

        initView();
    }

    /**
     * Synchronized so concurrent first calls build only one toast.
     */
    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil(App.getAppContext());
        }
        return instance;
    }

    private void initView() {
        // If inflating the layout throws, the exception is swallowed and textView stays null.
        try {
            View view = View.inflate(context,
                    R.layout.toast_default_layout, null);
            textView = (TextView) view.findViewById(R.id.toast_text);
            setView(view);
        } catch (Exception e) {
        }
    }

    public void showById(int resId) {
        String text = App.getAppContext().getString(resId);
        show(text);
    }

    public void show(final String text) {
        // Only threads with no Looper are redirected; a background thread that has its own Looper
        // still calls showWithDuration directly.
        if (Looper.myLooper() == null) {
            handler.post(new Runnable() {
                public void run() {
                    ToastUtil.this.showWithDuration(text, Toast.LENGTH_SHORT);
                }
            });
        } else {
            showWithDuration(text, Toast.LENGTH_SHORT);
        }
    }

    public void showWithDuration(final String text, final int duration) {
        if (Looper.myLooper() == null) {
            handler.post(new Runnable() {
                public void run() {
                    // A null or empty text leaves the previous message in place, so the toast
                    // repeats whatever was shown last.
                    if (!TextUtils.isEmpty(text)) {
                        ToastUtil.this.textView.setText(text);
                    }

                    ToastUtil.this.setDuration(duration);
                    // Each show re-applies duration and gravity, centered and shifted by
                    // dpToPxDefault(-50) on the vertical axis.
                    ToastUtil.this.setGravity(Gravity.CENTER, 0, DensityUtil.dpToPxDefault(-50));
                    ToastUtil.this.show();
                }
            });
        } else {
            if (!TextUtils.isEmpty(text)) {
                this.textView.setText(text);
            }

            this.setDuration(duration);
            this.setGravity(Gravity.CENTER, 0, DensityUtil.dpToPxDefault(-50));
            this.show();
        }
    }

}
