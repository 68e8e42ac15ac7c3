/*
 * Sits between NewsListPresenter and NewsFragment. Screen calls are forwarded to the model, and
 * results come back through the show and on methods, which cast getView() to NewsFragment. Each of
 * those returns quietly when getView() is null.
 */
package com.obsalia.xianshi.kl.ui.feed.news;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.IModel;
import com.obsalia.xianshi.kl.entity.NewsEntry;

import java.util.List;

public class NewsView extends BasePresenter {

    NewsView(Context context) {
        super(context);
    }

    @Override
    public IModel createModel() {
        return newModel();
    }

    public void loadNews(int category, int refreshType, int tabType, int lastId, boolean loading) {
        // A category of -1 makes no request, so no callback follows.
        if (category == -1) {
            return;
        }
        ((NewsListPresenter) model).loadNews(category, refreshType, tabType, lastId, loading);
    }

    public void unlikeNews(int id) {
        ((NewsListPresenter) model).unlikeNews(id);
    }

    public void reportRead(int newsId) {
        ((NewsListPresenter) model).reportRead(newsId);
    }

    /**
     * The forwarding methods cast model to NewsListPresenter, the type created here.
     */
    public NewsListPresenter newModel() {
        return new NewsListPresenter(this);
    }

    public void showNews(List<NewsEntry> news, int opType, List<NewsEntry> newly, int topCount) {
        if (getView() == null) {
            return;
        }
        ((NewsFragment) getView()).updateNewsList(news, opType, newly, topCount);
    }

    public void onNewsUnliked() {
        if (getView() == null) {
            return;
        }
        ((NewsFragment) getView()).removeClickedNews();
    }

    public void showLoadComplete() {
        if (getView() == null) {
            return;
        }
        ((NewsFragment) getView()).stopLoading();
    }

    public void showError(Throwable t) {
        if (getView() == null) {
            return;
        }
        ((NewsFragment) getView()).showNetworkError();
    }
}
