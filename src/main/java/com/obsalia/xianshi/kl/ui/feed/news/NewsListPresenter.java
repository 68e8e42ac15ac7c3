/*
 * Fetches news pages for a category and keeps the combined list shown on screen, handing results
 * to the NewsView it was built with. loadNews merges each response's top, recommend and regular
 * entries in that order. On a refresh it replaces the earlier top entries and puts the merge at
 * the head of mNewsList; on a load more it appends the merge. It then saves the first regular id
 * and the last list id under category keys and passes the list, the new entries and the top count
 * to the view.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.content.res.Resources;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.entity.NewsEntryList;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.util.NewsKeys;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewsListPresenter extends BaseModel<NewsView> {

    /**
     * refreshType must equal one of these; any other value leaves mNewsList unchanged but still
     * saves ids and calls showNews.
     */
    private final int REFRESH_TYPE = 1;
    private final int LOAD_MORE_TYPE = 0;

    private List<NewsEntry> mTopNews;
    List<NewsEntry> mNewsList;
    private int mFirstId;

    NewsListPresenter(NewsView view) {
        super(view);
        mTopNews = new ArrayList<>();
        mNewsList = new LinkedList<>();
    }

    public void loadNews(final int category, final int refreshType, int tabType, int lastId, boolean loading) {
        subscribe(api.getNewsByCategory(category, refreshType, tabType, lastId), new DataCallback<BaseResult<NewsEntryList>>() {
            @Override
            public void onData(BaseResult<NewsEntryList> result) {
                NewsEntryList entries = result.getData();
                List<NewsEntry> top = entries.getTop();
                List<NewsEntry> recommend = entries.getRecommend();
                List<NewsEntry> list = entries.getList();
                List<NewsEntry> temp = new ArrayList<>();
                temp.addAll(top);
                temp.addAll(recommend);
                temp.addAll(list);

                if (refreshType == REFRESH_TYPE) {
                    // previous top entries are replaced by the new ones at the head of the list
                    if (!mTopNews.isEmpty()) {
                        mNewsList.removeAll(mTopNews);
                    }
                    mNewsList.addAll(0, temp);
                    mTopNews = top;
                    if (!list.isEmpty()) {
                        // mFirstId changes only on a refresh that has regular entries. A load more
                        // saves the value from the last refresh, or 0 if there has been none.
                        mFirstId = list.get(0).getId();
                    }
                } else if (refreshType == LOAD_MORE_TYPE) {
                    mNewsList.addAll(temp);
                }

                if (!list.isEmpty()) {
                    PrefsUtils.putInt(App.getAppContext(), NewsKeys.startItemIdKey(category), mFirstId);
                }
                if (!mNewsList.isEmpty()) {
                    int lastIdx = mNewsList.size() - 1;
                    PrefsUtils.putInt(App.getAppContext(), NewsKeys.lastItemIdKey(category), mNewsList.get(lastIdx).getId());
                }
                getPresenter().showNews(mNewsList, refreshType, temp, top.size());
            }
        }, loading, new BaseModel.ResultCallback() {
            @Override
            public void onError(Throwable t) {
                getPresenter().showError(t);
            }

            @Override
            public void onSuccess() {
                getPresenter().showLoadComplete();
            }
        });
    }

    /**
     * No result callback is passed, so a failure here reaches neither showError nor
     * showLoadComplete.
     */
    public void unlikeNews(int id) {
        subscribe(api.unlikeNews(id), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult result) {
                getPresenter().onNewsUnliked();
                Resources res = App.getAppContext().getResources();
                String prompt = res.getString(R.string.item_news_un_like);
                ToastUtil.getInstance().show(prompt);
            }
        }, true, null);
    }

    /**
     * The detail response is discarded; only the request is sent, and the loading flag is false.
     */
    public void reportRead(int newsId) {
        subscribe(api.getNewsDetail(newsId), new DataCallback<BaseResult<NewsEntry>>() {
            @Override
            public void onData(BaseResult<NewsEntry> result) {

            }
        }, false, null);
    }
}
