/*
 * Issues the comment screen's network requests through BaseModel.subscribe and reports each result
 * to CommentPresenter. Each request pairs a DataCallback that receives the parsed BaseResult with
 * a ResultCallback for completion and failure. Comment pages and news details report errors to the
 * presenter. The like request only updates the UI when data arrives.
 */
package com.obsalia.xianshi.kl.ui.feed.comment;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.entity.body.LikeParams;
import com.obsalia.xianshi.kl.net.DataCallback;

import java.util.List;

public class CommentModel extends BaseModel<CommentPresenter> {

    CommentModel(CommentPresenter presenter) {
        super(presenter);
    }

    /**
     * Page 0 replaces the shown list; any page above 0 is appended. Success ends the loading
     * state, and an error marks the page as failed.
     */
    public void loadComments(Context context, int newsId, int page) {
        subscribe(api.getComments(newsId, page), new DataCallback<BaseResult<List<CommentEntity>>>() {
            @Override
            public void onData(BaseResult<List<CommentEntity>> entity) {
                List<CommentEntity> comments = entity.getData();
                ((CommentPresenter) getPresenter()).showComments(comments, page > 0);
            }
        }, false, new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                getPresenter().showError(e);
            }

            @Override
            public void onSuccess() {
                getPresenter().hideLoading();
            }
        });
    }

    /**
     * Sends the like for this comment's id under the given news id. Only the data callback acts:
     * it asks the presenter to update that comment, while the result callbacks are empty, so a
     * failed like changes nothing on screen.
     */
    public void likeComment(Context context, int newsId, CommentEntity commentEntity) {
        subscribe(api.likeNews(newsId, new LikeParams(commentEntity.id)), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult result) {
                getPresenter().updateComment(commentEntity);
            }
        }, false, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Loads the news item for the screen header and reports failures through the same showError
     * path as comment loading.
     */
    public void loadNews(Context context, int newsId) {
        subscribe(api.getNewsDetail(newsId), new DataCallback<BaseResult<NewsEntry>>() {
            @Override
            public void onData(BaseResult<NewsEntry> newsEntryBaseResult) {
                getPresenter().showNews(newsEntryBaseResult.getData());
            }
        }, false, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable e) {
                getPresenter().showError(e);
            }
        });
    }
}
