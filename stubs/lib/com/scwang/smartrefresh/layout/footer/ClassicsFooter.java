// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout): the classic text footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The state text, with a spinner while loading. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final ProgressBar progress;
    private final TextView title;

    /**
     * Unlike the library's ClassicsFooter, which also has constructors taking an AttributeSet,
     * this stub has only a Context constructor, so it cannot be declared in a layout XML and has
     * to be built in code.
     */
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setPadding(size / 2, 0, 0, 0);
        addView(progress, new LayoutParams(size, size));
        addView(title);
        onStateChanged(null, RefreshState.None);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state) {
        progress.setVisibility(state == RefreshState.Loading ? VISIBLE : GONE);
        if (state == RefreshState.ReleaseToLoad) {
            title.setText("释放立即加载");
        } else if (state == RefreshState.Loading) {
            title.setText("正在加载...");
        } else if (state != RefreshState.LoadFinish) {
            title.setText("上拉加载更多");
        }
    }

    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
        progress.setVisibility(GONE);
        title.setText(success ? "加载完成" : "加载失败");
    }
}
