/*
 * Shows a refreshable, endless list of news entries mixed with time headers, using
 * DailyNewsAdapter and a DailyNewsPresenter that is asked for pages of 15. Load results come back
 * through the public showNews, showError and finishRefreshing methods. These swap between the list
 * and the error view and stop the refresh spinners. The activity registers with EventBus in
 * initData and unregisters in onDestroy; in between, a new reply triggers a refresh and a talking
 * event moves the adapter's highlighted row. While scrolling, the toolbar title follows the first
 * visible row, and an optional intent extra scrolls once to a given entry on the first load.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.toolbar.CustomToolBar;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.event.TalkingEvent;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.ui.feed.comment.NewReplyEvent;
import com.obsalia.xianshi.kl.ui.feed.detail.NewsDetailActivity;
import com.obsalia.xianshi.kl.util.NetworkUtils;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.ToastUtil;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyNewsActivity extends BaseMvpActivity implements DailyNewsAdapter.OnNewsActionListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.daily_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.error_view)
    ConnectErrorView mErrorView;
    @BindView(R.id.toolbar)
    CustomToolBar toolBar;

    DailyNewsAdapter mAdapter;

    /**
     * Set once the intent's entry id has been searched for in a loaded list, so later refresh or
     * load-more results do not jump back to that entry; it stays false when no id was passed.
     */
    private boolean mScrolledToTalking;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newPresenter so a subclass can supply its own presenter; the casts to
        // DailyNewsPresenter elsewhere rely on that return type.
        return newPresenter();
    }

    protected DailyNewsPresenter newPresenter() {
        return new DailyNewsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.daily_news_layout;
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initData() {
        setupRefreshLayout();
        EventBus.getDefault().register(this);
        // The error view shows a loading state until the first result; showNews hides it and
        // showError switches it to the error state.
        mErrorView.showLoading();
        // The adapter must exist before initListeners, which calls setActionListener on it.
        setupRecyclerView();
        ((DailyNewsPresenter) presenter).refreshNews(15);
        setupToolBar();
    }

    private void setupRefreshLayout() {
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setEnableLastTime(false);
        classicsHeader.setArrowResource(R.drawable.iconfont_downgrey);
        mRefreshLayout.setRefreshHeader(classicsHeader);

        // Auto load-more fires onLoadMore as the list reaches its end; both load-more and
        // pull-to-refresh ask for 15 entries, the same count as the first request.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ((DailyNewsPresenter) presenter).loadMoreNews(15);
            }
        });
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((DailyNewsPresenter) presenter).refreshNews(15);
            }
        });
    }

    private void setupToolBar() {
        setStatusBarColor(R.color.white);
        toolBar.setBackgroundColor(getResources().getColor(R.color.white));
        toolBar.setNavigationIcon(R.drawable.back_black);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setupRecyclerView() {
        mAdapter = new DailyNewsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initListeners() {
        mAdapter.setActionListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutmanager = recyclerView.getLayoutManager();
                if (layoutmanager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutmanager).findFirstVisibleItemPosition();
                    // Example: with a header at position 0 and an entry at 1, the title is the
                    // header text while the header is first visible and the entry's formatted date
                    // once it scrolls past; with nothing visible the position is -1 and
                    // getTimeTitle returns an empty string.
                    String title = mAdapter.getTimeTitle(firstVisibleItemPosition);
                    toolBar.setTitle(title);
                }
            }
        });
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries only with a connection: autoRefresh runs the refresh listener set in
                // setupRefreshLayout, which requests 15 entries again; offline, only a toast is
                // shown and the error view stays.
                if (NetworkUtils.isNetworkConnected(DailyNewsActivity.this)) {
                    mErrorView.showLoading();
                    mRefreshLayout.autoRefresh();
                } else {
                    ToastUtil.getInstance().showById(R.string.error_network_unavailable);
                }
            }
        });
    }

    @Override
    protected void handleViewClick(View view) {

    }

    public void onDataLoaded() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNewReplyEvent(NewReplyEvent event) {
        // A new reply changes comment counts, so the whole list is reloaded through the refresh
        // listener.
        mRefreshLayout.autoRefresh();
    }

    public void showNews(List<Object> items) {
        if (mAdapter != null) {
            // setItems replaces the adapter's whole list rather than appending, so each call must
            // carry every row to show.
            mAdapter.setItems(items);
            toolBar.setLogo(R.drawable.hours_news_calendar);
            mRecyclerView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);

            if (!mScrolledToTalking) {
                scrollToTalkingNews(items);
            }
        }
    }

    public void finishRefreshing() {
        // Load-more and refresh are checked separately so whichever is running is stopped; with
        // neither active the call does nothing.
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }
    }

    public void showError() {
        finishRefreshing();
        mRecyclerView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.showError();
    }

    @Override
    public void onCommentClick(NewsEntry newsEntry) {
        Bundle bundle = new Bundle();
        // The whole entry is stored as a Parcelable under the key news_id, so NewsEntry must
        // implement Parcelable.
        bundle.putParcelable("news_id", newsEntry);
        navigateTo(NewsDetailActivity.class, bundle);
    }

    @Override
    public void onShareClick(NewsEntry newsEntry) {
        // The shared link is ShareUrls.shareUrl followed directly by the entry id, with no
        // separator added here, sent together with the title.
        ShareHelper.systemShare(context, ShareHelper.newParams().setText(newsEntry.getTitle()).setUrl(ShareUrls.shareUrl + newsEntry.getId()));
    }

    @Override
    public void onLookFullClick(NewsEntry newsEntry) {
        // Link type 1 opens the in-app detail screen, like the comment button; any other type
        // loads the entry's url in WebViewActivity under the key web_url.
        if (newsEntry.getLinkType() == 1) {
            onCommentClick(newsEntry);
        } else {
            String newsUrl = newsEntry.getUrl();
            Bundle bundle = new Bundle();
            bundle.putString("web_url", newsUrl);
            navigateTo(WebViewActivity.class, bundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initData; without it EventBus would keep delivering
        // events to, and holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBaiduTalkingEvent(TalkingEvent event) {
        // An id of -1 clears the highlight without searching.
        if (event.getNewsId() == -1) {
            mAdapter.setTalkingPosition(-1);
            return;
        }

        int newsId = event.getNewsId();
        int position = -1;
        // Linear search of the current rows for an entry with the event's id, skipping header
        // strings; with rows [header, entry 12, entry 30] and id 30 the position is 2, while an id
        // not in the list leaves -1 and so also clears the highlight.
        for (int i = 0; i < mAdapter.getItems().size(); i++) {
            if (mAdapter.getItems().get(i) instanceof NewsEntry && ((NewsEntry) mAdapter.getItems().get(i)).getId() == newsId) {
                position = i;
                break;
            }
        }
        mAdapter.setTalkingPosition(position);
    }

    private void scrollToTalkingNews(List<Object> items) {
        // -1 is the default when the extra is absent; the list is then shown without scrolling and
        // the flag stays unset.
        int currentTalkingNewsId = getIntent().getIntExtra("CurrentTalkingNewsID", -1);
        if (currentTalkingNewsId == -1) {
            return;
        }

        // Set before the search, so an id missing from the first loaded list is not looked for
        // again in later results.
        mScrolledToTalking = true;
        int talkingPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof NewsEntry && ((NewsEntry) item).getId() == currentTalkingNewsId) {
                talkingPosition = i;
                break;
            }
        }

        if (talkingPosition != -1) {
            mRecyclerView.scrollToPosition(talkingPosition);
            mAdapter.setTalkingPosition(talkingPosition);
        }
    }
}
