/*
 * Shows the news list for one category in an XRecyclerView, with pull-to-refresh, load-more, a
 * retry view and a short-lived update banner. Requests go through the NewsView presenter's
 * loadNews with the category, a load type (1 for the first load and refresh, 0 for load-more) and
 * the start and last item ids stored per category. Results return through updateNewsList. Items
 * open NewsDetailActivity for a result, and EventBus events keep likes, read state and font size
 * in sync.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpWidgetFragment;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.event.NewsSelectEvent;
import com.obsalia.xianshi.kl.event.RetryEvent;
import com.obsalia.xianshi.kl.event.SettingChangeEvent;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.ui.feed.detail.NewsDetailActivity;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.login.LoginActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.me.setting.FontSizeMap;
import com.obsalia.xianshi.kl.util.DensityUtil;
import com.obsalia.xianshi.kl.util.NetworkUtils;
import com.obsalia.xianshi.kl.util.NewsKeys;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.TimeoutTimer;
import com.obsalia.xianshi.kl.util.ToastUtil;
import com.obsalia.xianshi.kl.view.ConnectErrorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻列表
 */


public class NewsFragment extends BaseMvpWidgetFragment implements XRecyclerView.LoadingListener, NewsListAdapter.OnItemClickListener, ConnectErrorView.OnRetryListener {

    private final static String TAG = NewsFragment.class.getName();
    @BindView(R.id.tv_update_data_num)
    TextView mTvUpdateDataNum;
    @BindView(R.id.new_loading_iv)
    ImageView mLoadingIv;
    /**
     * Stays 0 until loadData copies the CATEGORY argument into it. The value -1 hands refresh and
     * retry to the main activity's abstracts fragment.
     */
    int category = 0;

    private XRecyclerView recyclerView;
    private List<NewsEntry> newsList;
    private NewsListAdapter adapter;

    private Context context;

    /**
     * Posts the delayed hide of the update banner; onDestroyView clears its pending callbacks.
     */
    private TimeoutTimer handler;

    /**
     * Row of the last delete tap, used by removeClickedNews.
     */
    private int clickedPosition;

    /**
     * Position and title view of the last opened item, used when the detail screen returns and
     * when the read event grays the title.
     */
    private int clickPosition = 0;
    private TextView clickedTitleView;
    LinearLayoutManager layoutManager;
    /**
     * Index into the FontSizeMap size lists. It is read from preferences with a default of 1 and
     * replaced by font-size setting events.
     */
    private int fontSize;

    /**
     * The category travels in the fragment arguments under CATEGORY, so the fragment can still
     * read it after the system recreates it.
     */
    public static NewsFragment newInstance(int category) {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        args.putInt("CATEGORY", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new NewsView(getActivity());
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initViews(View view) {
        // Registered here and unregistered in onDestroyView, so events only reach the fragment
        // while its views exist.
        EventBus.getDefault().register(this);
        context = getContext();
        handler = new TimeoutTimer();
        clickPosition = 0;

        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        fontSize = PrefsUtils.getInt(getContext(), "key_setting_font_size", 1);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initRecyclerView(){
        if (context != null) {
            // The adapter starts with no entries, and the first updateNewsList fills it. The
            // divider decoration reserves 1 px under each row.
            adapter = new NewsListAdapter(context, null, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(null);
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new ListDividerDecoration(1));
            recyclerView.setRefreshProgressStyle(22);
            recyclerView.setLoadingMoreProgressStyle(7);
            recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeNewsSuccessEvent(NewsSelectEvent event) {
        // A selected event removes the entry from the adapter. Otherwise, if the entry is in the
        // current list, it is rewritten at its own index.
        if (event.selected) {
            adapter.removeEntry(event.news);
        }else if (newsList != null && newsList.contains(event.news)) {
            adapter.setEntry(event.news, newsList.indexOf(event.news));
        }
    }

    @Override
    protected void initListeners() {
        recyclerView.setLoadingListener(this);
        setRetryListener(this);
    }

    public void scrollToTopAndRefresh() {
        if (null != recyclerView)
            recyclerView.scrollToPosition(0);

        onRefresh();
    }


    @Override
    public void onRefresh() {
        // With no network connection, the spinners are stopped, the banner explains why, and no
        // request is sent.
        if (!NetworkUtils.isNetworkConnected(App.getAppContext())) {
            showNetworkError();
            return;
        }

        if (getArguments() != null) {
            // Category -1 has no feed of its own here, so the abstracts fragment reloads instead.
            if (category == -1) {
                ((MainActivity) getActivity()).getAbstractsFragment().onRetry();
            } else {
                // Both ids default to 0 when nothing has been stored for this category yet.
                int startItemId = PrefsUtils.getInt(App.getAppContext(), NewsKeys.startItemIdKey(category), 0);
                int lastItemId = PrefsUtils.getInt(App.getAppContext(), NewsKeys.lastItemIdKey(category), 0);
                ((NewsView) presenter).loadNews(category, 1, startItemId, lastItemId, false);
            }
        }

    }

    @Override
    public void onLoadMore() {
        // Here the error goes to a toast instead of the banner. Both the refresh and load-more
        // indicators are ended.
        if (!NetworkUtils.isNetworkConnected(App.getAppContext())) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            ToastUtil.getInstance().showById(R.string.error_network_unavailable);
            return;
        }
        if (getArguments() != null) {
            // Reads the category from the arguments instead of from the field, so this path does
            // not need loadData to have run.
            int category = getArguments().getInt("CATEGORY");
            if (context != null) {
                int startItemId = PrefsUtils.getInt(App.getAppContext(), NewsKeys.startItemIdKey(category), 0);
                int lastItemId = PrefsUtils.getInt(App.getAppContext(), NewsKeys.lastItemIdKey(category), 0);
                ((NewsView) presenter).loadNews(category, 0, startItemId, lastItemId, false);
            }
        }

    }

    @Override
    public void onItemClick(TextView titleView, NewsEntry entry,int position) {
        // Stores the id under its own preference key and opens the detail screen with request code
        // 1. The whole entry is passed under news_id, along with the current font size.
        int newsId = entry.getId();
        clickPosition = position;
        clickedTitleView = titleView;
        PrefsUtils.putInt(getContext(),
                NewsKeys.newsItemIdKey(newsId), newsId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("news_id", entry);
        bundle.putInt("font_size", fontSize);
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        Analytics.trackEvent(getActivity(), 30000, new String[]{});
        ((NewsView) presenter).reportRead(newsId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetailToListEvent(RetryEvent event) {
        // Grays the title of the last opened item. Nothing happens if no item has been opened yet.
        if (clickedTitleView != null && context != null) {
            clickedTitleView.setTextColor(context.getResources().getColor(R.color.common_999999_color));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingEvent(SettingChangeEvent event) {
        switch (event.type) {
            case FONT_SIZE_CHANGE:
                if (adapter != null) {
                    // The setting value's string form is the size index, so "2" picks entry 2 of
                    // both size lists. Every row is then rebound to apply it.
                    fontSize = Integer.parseInt(event.value.toString());
                    adapter.setTextSizes(FontSizeMap.titleSizes.get(fontSize), FontSizeMap.subtitleSizes.get(fontSize));
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onDeleteClick(NewsEntry entry, int position) {
        clickedPosition = position;
        // Logged-out users are sent to the login screen and no unlike request is sent, but
        // clickedPosition is still updated.
        if (UserSession.isLoggedIn()) {
            ((NewsView) presenter).unlikeNews(entry.getId());
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            getActivity().overridePendingTransition(R.anim.presentin, R.anim.activity_stay);
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    public void stopLoading() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    public void showNetworkError() {
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        showUpdateMessage(getString(R.string.error_network_unavailable));
    }

    public void updateNewsList(List<NewsEntry> entries, int loadType, List<NewsEntry> entryList, int topCount) {
        // entryList decides whether anything changed, and its size is the count shown; entries
        // becomes the adapter's list. An empty entryList leaves the adapter untouched and, for
        // load type 1, shows the no-more-content message.
        if (entryList.isEmpty()) {
            if (1 == loadType) {
                showUpdateMessage(getResources().getString(R.string.no_more_recent_content));
            }
        } else {
            if (mLoadingIv.getVisibility() != View.GONE) {
                mLoadingIv.setVisibility(View.GONE);
            }
            if (1 == loadType) {
                // Example: a refresh with eight entries in entryList fills the
                // carefully_recommend_for_you format with "8".
                showUpdateMessage(
                String.format(context.getResources()
                        .getString(R.string.carefully_recommend_for_you),String.valueOf(entryList.size())));
            }
            // newsList is the list that onActivityResult and the like events index into.
            this.newsList = entries;
            adapter.setTopCount(topCount);
            adapter.setEntries(newsList);
        }
    }

    public void removeClickedNews() {
        adapter.removeAt(clickedPosition);
    }

    @Override
    protected void loadData() {
        initRecyclerView();
        newsList = new ArrayList<>();
        if (getArguments() != null) {
            category = getArguments().getInt("CATEGORY");
            int startItemId = PrefsUtils.getInt(App.getAppContext(), NewsKeys.startItemIdKey(category), 0);
            int lastItemId = PrefsUtils.getInt(App.getAppContext(), NewsKeys.lastItemIdKey(category), 0);
            ((NewsView) presenter).loadNews(category, 1, startItemId, lastItemId, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the pending callbacks stops a queued banner hide from running after the views
        // are destroyed.
        if (null != handler)
            handler.removeCallbacksAndMessages(null);

        if (null != recyclerView)
            recyclerView.destroy();

        EventBus.getDefault().unregister(this);
    }
 
    /**
     * RecyclerView的分隔线处理类：在每项下方留出空间并在其中绘制分隔线.
     */
    public class ListDividerDecoration extends RecyclerView.ItemDecoration {

        private int dividerHeight;

        /**
         * dividerHeight is in pixels, and this fragment passes 1.
         */
        ListDividerDecoration(int dividerHeight) {
            this.dividerHeight = dividerHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets dividerHeight of space below it, and the first item is pulled up 20
            // px by a negative top offset.
            outRect.bottom = dividerHeight;
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = -20;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            drawDividers(c, parent);
        }

        private void drawDividers(Canvas canvas, RecyclerView parent) {
            int dividerTop;
            int dividerBottom;
            // The divider is inset 15 dp from each padded side of the list.
            int dividerLeft = parent.getPaddingLeft() + DensityUtil.dpToPxDefault(15.0F);
            int dividerRight = parent.getMeasuredWidth() - parent.getPaddingRight() - DensityUtil.dpToPxDefault(15.0F);

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {

                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();

                // Each divider fills the reserved gap directly under its child, below the child's
                // bottom margin.
                dividerTop = child.getBottom() + params.bottomMargin;
                dividerBottom = dividerTop + this.dividerHeight;

                Paint p = new Paint();
                p.setColor(getResources().getColor(R.color.news_list_bg_color));

                canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, p);
            }
        }
    }

    @Override
    public void onRetry() {
        // For category -1 the retry is skipped if the main activity is already finishing. Other
        // categories retry with 0 for both item ids instead of the stored ones.
        if (category == -1) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (!mainActivity.isFinishing())
                mainActivity.getAbstractsFragment().onRetry();
        } else {
            ((NewsView) presenter).loadNews(category, 1, 0, 0, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the detail screen opened in onItemClick is handled.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            int topPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition  = layoutManager.findLastVisibleItemPosition();
            // The visible layout positions are shifted down by one before the comparison. With
            // positions 3 through 8 visible, clickPosition 2 through 7 is updated, and anything
            // outside returns with no change.
            if ( clickPosition < topPosition-1 || clickPosition > lastPosition-1)
                return;
            else {
                // A zero or missing allCommentNum keeps the stored count, but the row is still
                // refreshed.
                int allComment = data.getIntExtra("allCommentNum", 0);
                if (allComment != 0 && clickPosition < newsList.size()) {
                    newsList.get(clickPosition).setCommentNum(allComment);
                }
                recyclerView.notifyItemChanged(clickPosition);
            }

        }
    }

    /**
     * 显示更新提示，2秒后隐藏
     *
     * @param message 更新信息
     */
    private void showUpdateMessage(String message) {
        // The banner is shown even when the context is null; only the text is skipped.
        mTvUpdateDataNum.setVisibility(View.VISIBLE);

        if (context != null) {
            mTvUpdateDataNum.setText(message);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mTvUpdateDataNum.setVisibility(View.GONE);
            }
        };

        // Hides the banner 2000 ms later through the fragment's timer.
        handler.postDelayed(runnable, 2000);
    }





}
