/*
 * Mediates between CommentsActivity and CommentModel. Load and like requests are forwarded to the
 * model created in createModel, and the model's callbacks come back here to update the activity.
 * Every view update first checks getView() for null, so results that arrive after the view is gone
 * are dropped. The view is cast to CommentsActivity, so this presenter works only with that
 * activity.
 */
package com.obsalia.xianshi.kl.ui.feed.comment;

import android.content.Context;
import android.support.annotation.NonNull;

import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.IModel;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.NewsEntry;

import java.util.List;

public class CommentPresenter extends BasePresenter {

    CommentPresenter(Context context) {
        super(context);
    }

    @Override
    protected IModel createModel() {
        // Delegates to newCommentModel, so a subclass can supply a different CommentModel; the
        // casts below expect that type.
        return newCommentModel();
    }

    protected CommentModel newCommentModel() {
        return new CommentModel(this);
    }

    public void loadComments(Context context, int newsId, int page) {
        ((CommentModel) model).loadComments(context, newsId, page);
    }

    /**
     * append is true for any page after the first, as computed by the model.
     */
    public void showComments(List<CommentEntity> comments, boolean append) {
        if (getView() == null) return;
        CommentsActivity activity = (CommentsActivity) getView();
        activity.showComments(comments, append);
    }

    public void hideLoading() {
        if (getView() == null) return;
        CommentsActivity activity = (CommentsActivity) getView();
        activity.onPageLoaded();
    }

    /**
     * The throwable itself is not passed on; the activity is only told that the page failed.
     */
    public void showError(Throwable throwable) {
        if (getView() == null) return;
        CommentsActivity activity = (CommentsActivity) getView();
        activity.onPageFailed();
    }

    public void likeComment(Context context, int newsId, CommentEntity commentEntity) {
        ((CommentModel) model).likeComment(context, newsId, commentEntity);
    }

    /**
     * Called only after the like request returns data, so the activity reflects a like that the
     * server accepted.
     */
    public void updateComment(CommentEntity commentEntity) {
        if (getView() == null) return;
        CommentsActivity activity = (CommentsActivity) getView();
        activity.postLikeEvent(commentEntity);
    }

    public void loadNews(Context context, int newsId) {
        ((CommentModel) model).loadNews(context, newsId);
    }

    public void showNews(@NonNull NewsEntry entry) {
        if (getView() == null) return;
        CommentsActivity activity = (CommentsActivity) getView();
        activity.setNews(entry);
    }
}
