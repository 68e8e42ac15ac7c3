// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview): RecyclerView with headers, pull-to-refresh and load-more.
package com.jcodecraeer.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter given to setAdapter is wrapped: position 0 is the refresh header (0 high until
 * pulled), then the added header views, then the adapter's items, then the load-more footer (when
 * load-more is on). Notifications of the given adapter are passed on with their positions as they
 * are, so callers count positions in the wrapped list (see getHeaders_includingRefreshCount).
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /** Progress style meaning the platform's ProgressBar instead of the indicator view. */
    private static final int STYLE_SYS_PROGRESS = -1;
    private static final float DRAG_RATE = 2;

    private final List<View> headerViews = new ArrayList<>();
    private final RefreshHeader refreshHeader;
    private final LoadingFooter footer;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new RefreshHeader(context);
        footer = new LoadingFooter(context);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            if (!enabled) {
                loadingData = false;
                footer.setLoading(false);
            }
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
        refreshHeader.setIndicator(indicatorFor(style));
    }

    public void setLoadingMoreProgressStyle(int style) {
        footer.setIndicator(indicatorFor(style));
    }

    private View indicatorFor(int style) {
        // Any style but the platform one gives the same indicator view here, whereas the library's
        // AVLoadingIndicatorView draws the style it is given.
        return style == STYLE_SYS_PROGRESS ? new ProgressBar(getContext()) : new AVLoadingIndicatorView(getContext());
    }

    public void setArrowImageView(int resId) {
        refreshHeader.arrow.setImageResource(resId);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** The refresh header plus the added headers: the wrapped position of the adapter's item 0. */
    public int getHeaders_includingRefreshCount() {
        return headerViews.size() + 1;
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        loadingData = false;
        footer.setLoading(false);
    }

    /** Redraws the adapter's item at the position (headers not counted). */
    public void notifyItemChanged(int position) {
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemChanged(position + getHeaders_includingRefreshCount());
        }
    }

    /** Stops the loading animations. */
    public void destroy() {
        refreshHeader.destroy();
        footer.destroy();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && refreshHeader.getParent() != null && !refreshHeader.isRefreshing()) {
                    refreshHeader.onMove(dy / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && refreshHeader.getParent() != null && refreshHeader.releaseAction()
                        && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** When scrolling stops with the footer in view and the list longer than the screen. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled
                || lm == null || lm.getChildCount() == 0 || refreshHeader.isRefreshing()) {
            return;
        }
        int last = getChildLayoutPosition(lm.getChildAt(lm.getChildCount() - 1));
        if (last >= lm.getItemCount() - 1 && lm.getItemCount() > lm.getChildCount()) {
            loadingData = true;
            footer.setLoading(true);
            loadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        private int headerCount() {
            return getHeaders_includingRefreshCount();
        }

        @Override
        public int getItemCount() {
            return headerCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            int inner = position - headerCount();
            return inner < adapter.getItemCount() ? adapter.getItemViewType(inner) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = footer;
            } else if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headerViews.size()) {
                view = headerViews.get(viewType - TYPE_HEADER_BASE);
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int inner = position - headerCount();
            if (inner >= 0 && inner < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, inner);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            int inner = position - headerCount();
            if (inner >= 0 && inner < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, inner, payloads);
            }
        }
    }

    /** Grows with the pull; past its content height a release starts a refresh. */
    private static class RefreshHeader extends LinearLayout {

        private final int contentHeight;
        private final ImageView arrow;
        private final TextView text;
        private final LinearLayout row;
        private View indicator;
        private boolean refreshing;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            int icon = contentHeight / 2;
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            arrow = new ImageView(context);
            text = new TextView(context);
            text.setPadding(icon / 3, 0, 0, 0);
            row.addView(arrow, new LayoutParams(icon, icon));
            row.addView(text);
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            setIndicator(new AVLoadingIndicatorView(context));
        }

        void setIndicator(View view) {
            if (indicator != null) {
                row.removeView(indicator);
            }
            indicator = view;
            row.addView(view, 1, new LayoutParams(contentHeight / 2, contentHeight / 2));
            showState();
        }

        private void showState() {
            boolean release = getVisibleHeight() > contentHeight;
            arrow.setVisibility(refreshing ? GONE : VISIBLE);
            indicator.setVisibility(refreshing ? VISIBLE : GONE);
            arrow.setRotation(release ? 180 : 0);
            text.setText(refreshing ? "正在刷新..." : release ? "释放立即刷新" : "下拉刷新");
        }

        boolean isRefreshing() {
            return refreshing;
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                showState();
            }
        }

        /** Opens to the content height and returns true when the pull went far enough. */
        boolean releaseAction() {
            boolean start = !refreshing && getVisibleHeight() > contentHeight;
            if (start) {
                refreshing = true;
                showState();
            }
            smoothTo(refreshing ? contentHeight : 0);
            return start;
        }

        void refreshComplete() {
            if (!refreshing) {
                return;
            }
            refreshing = false;
            arrow.setVisibility(GONE);
            indicator.setVisibility(GONE);
            text.setText("刷新完成");
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothTo(0);
                }
            }, 200);
        }

        private void smoothTo(int height) {
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                    if (!refreshing && getVisibleHeight() == 0) {
                        showState();
                    }
                }
            });
            animator.start();
        }

        void destroy() {
            if (indicator instanceof AVLoadingIndicatorView) {
                ((AVLoadingIndicatorView) indicator).destroy();
            }
        }
    }

    /** Shown (with its indicator) only while loading; otherwise 0 high. */
    private static class LoadingFooter extends LinearLayout {

        private View indicator;

        LoadingFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            setPadding(0, pad, 0, pad);
            TextView text = new TextView(context);
            text.setText("正在加载...");
            text.setPadding(pad, 0, 0, 0);
            addView(text);
            setIndicator(new AVLoadingIndicatorView(context));
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        void setIndicator(View view) {
            if (indicator != null) {
                removeView(indicator);
            }
            indicator = view;
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            addView(view, 0, new LayoutParams(size, size));
        }

        void setLoading(boolean loading) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = loading ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            setLayoutParams(lp);
        }

        void destroy() {
            if (indicator instanceof AVLoadingIndicatorView) {
                ((AVLoadingIndicatorView) indicator).destroy();
            }
        }
    }
}
