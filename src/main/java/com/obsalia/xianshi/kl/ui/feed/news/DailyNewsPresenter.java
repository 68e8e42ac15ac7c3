/*
 * Pages through the news feed of every category for DailyNewsActivity. refreshNews sends up=1 with
 * cursor 0 and replaces the list; loadMoreNews sends up=0 with lastId and appends. The items list
 * lives across calls and is handed whole to the view after each page, and onComplete and onError
 * end the refresh spinner or show the error state.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.IModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.entity.NewsEntryList;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the news of all categories (category -1, newest first) for DailyNewsActivity and hands it
 * one list: a date header (String, as DailyNewsAdapter.getTimeTitle formats it) before the first
 * entry of each day, then the entries. The server decides the page size, so count is not sent.
 */
public class DailyNewsPresenter extends BasePresenter {

    /**
     * Mixes String date headers and NewsEntry objects; it is kept across pages so a day already
     * headed is not headed again.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Id of the last entry added, the cursor for the next load-more; it stays 0 until the first
     * page arrives.
     */
    private int lastId;

    DailyNewsPresenter(Context context) {
        super(context);
    }

    @Override
    protected IModel createModel() {
        return null;
    }

    public void refreshNews(int count) {
        loadNews(1);
    }

    public void loadMoreNews(int count) {
        loadNews(0);
    }

    private void loadNews(final int up) {
        // A refresh sends 0 as the cursor, so the server starts from the newest; a load-more
        // continues after lastId.
        ApiRequests.subscribe(ApiClient.getInstance().getApiService().getNewsByCategory(-1, up, 0, up == 1 ? 0 : lastId),
                new BaseSubscriber<BaseResult<NewsEntryList>>() {
                    @Override
                    public void onSuccess(BaseResult<NewsEntryList> result) {
                        if (up == 1) {
                            items.clear();
                        }
                        // Pinned top entries come first, then the regular list, and both go
                        // through the same header logic.
                        List<NewsEntry> news = new ArrayList<>(result.getData().getTop());
                        news.addAll(result.getData().getList());
                        for (NewsEntry entry : news) {
                            // Entry times are in seconds, so they are multiplied by 1000 for the
                            // millisecond formatter.
                            String date = DateUtils.formatTime(DateUtils.DATE_FORMAT, null, entry.getTime() * 1000L);
                            // Checked against the whole list, not just this page: if page 1 ended
                            // on a given day, the next page's entries from that day get no second
                            // header.
                            if (!items.contains(date)) {
                                items.add(date);
                            }
                            items.add(entry);
                            lastId = entry.getId();
                        }
                        // The view may already be gone when the response arrives, so each callback
                        // checks it first.
                        if (getView() != null) {
                            ((DailyNewsActivity) getView()).showNews(items);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            ((DailyNewsActivity) getView()).finishRefreshing();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getView() != null) {
                            ((DailyNewsActivity) getView()).showError();
                        }
                    }
                });
    }
}
