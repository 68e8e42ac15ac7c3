// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView): shared picker window.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom window holding either the caller's layout (setLayoutRes) or a default one made of a
 * cancel / title / submit bar and a row of wheels. The wheels are the layout's WheelViews in
 * document order.
 */
public abstract class BasePickerView implements View.OnClickListener {

    protected final PickerOptions options;
    protected final LinearLayout contentContainer;
    protected final List<WheelView> wheels = new ArrayList<>();
    private TextView submit;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options, int defaultWheels) {
        this.options = options;
        contentContainer = new LinearLayout(options.context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        if (options.customListener != null && options.layoutRes != 0) {
            LayoutInflater.from(options.context).inflate(options.layoutRes, contentContainer);
            findWheels(contentContainer);
            options.customListener.customLayout(contentContainer);
        } else {
            buildDefaultLayout(defaultWheels);
        }
        for (WheelView wheel : wheels) {
            wheel.setTextColorOut(options.textColorOut);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setDividerColor(options.dividerColor);
            wheel.setTextSize(options.textSizeContent);
        }
    }

    private void findWheels(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findWheels(group.getChildAt(i));
            }
        }
    }

    private void buildDefaultLayout(int count) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                options.context.getResources().getDisplayMetrics());
        LinearLayout bar = new LinearLayout(options.context);
        TextView cancel = barButton("取消", pad);
        TextView title = barButton("", pad);
        title.setTextColor(options.titleColor);
        submit = barButton("确定", pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        contentContainer.addView(bar);

        LinearLayout row = new LinearLayout(options.context);
        for (int i = 0; i < count; i++) {
            WheelView wheel = new WheelView(options.context);
            wheels.add(wheel);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        contentContainer.addView(row);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private TextView barButton(String text, int pad) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    /** The default bar: submit reports the selection, both buttons close the picker. */
    @Override
    public void onClick(View v) {
        if (v == submit) {
            returnData(v);
        }
        dismiss();
    }

    protected abstract void returnData(View clickView);

    /**
     * This stub always opens a Dialog. The library's picker, unless set to dialog mode, is instead
     * added over the activity's decor view.
     */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentContainer);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
