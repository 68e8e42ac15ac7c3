// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout): the classic text-and-arrow header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** An arrow (a spinner while refreshing), the state text and the time of the last refresh. */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final ImageView arrow;
    private final ProgressBar progress;
    private final TextView title;
    private final TextView lastTime;
    private boolean enableLastTime = true;
    private Date lastUpdate;

    /**
     * Unlike the library's ClassicsHeader, which also has constructors taking an AttributeSet,
     * this stub has only a Context constructor, so it cannot be declared in a layout XML and has
     * to be built in code.
     */
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        arrow = new ImageView(context);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(size / 2, 0, 0, 0);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        lastTime = new TextView(context);
        lastTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lastTime.setVisibility(GONE);
        texts.addView(title);
        texts.addView(lastTime);
        addView(arrow, new LayoutParams(size, size));
        addView(progress, new LayoutParams(size, size));
        addView(texts);
        onStateChanged(null, RefreshState.None);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        lastTime.setVisibility(enable && lastUpdate != null ? VISIBLE : GONE);
        return this;
    }

    public ClassicsHeader setArrowResource(int resId) {
        arrow.setImageResource(resId);
        return this;
    }

    /** Colour (a colour resource) of the texts and the arrow. */
    public ClassicsHeader setAccentColorId(int colorId) {
        int color = ContextCompat.getColor(getContext(), colorId);
        title.setTextColor(color);
        lastTime.setTextColor(color);
        arrow.setColorFilter(color);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state) {
        boolean refreshing = state == RefreshState.Refreshing;
        arrow.setVisibility(refreshing ? GONE : VISIBLE);
        progress.setVisibility(refreshing ? VISIBLE : GONE);
        arrow.animate().rotation(state == RefreshState.ReleaseToRefresh ? 180 : 0).setDuration(150);
        if (state == RefreshState.ReleaseToRefresh) {
            title.setText("释放立即刷新");
        } else if (refreshing) {
            title.setText("正在刷新...");
        } else if (state != RefreshState.RefreshFinish) {
            title.setText("下拉可以刷新");
        }
    }

    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
        title.setText(success ? "刷新完成" : "刷新失败");
        arrow.setVisibility(GONE);
        progress.setVisibility(GONE);
        if (success) {
            // lastUpdate is kept only in this object, so the time appears only after a successful
            // refresh in this view; the library's header also stores it in SharedPreferences and
            // shows it from the start.
            lastUpdate = new Date();
            lastTime.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(lastUpdate));
            lastTime.setVisibility(enableLastTime ? VISIBLE : GONE);
        }
    }
}
