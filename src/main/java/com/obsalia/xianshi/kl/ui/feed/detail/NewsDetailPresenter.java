/*
 * Sits between NewsDetailActivity and NewsDetailModel on the news detail screen. Load and like
 * requests are forwarded to the model built in createModel, and the model's results come back
 * through the show and on methods. Each of those drops the result when no view is attached;
 * otherwise it casts the view to NewsDetailActivity and calls one of its handlers. Sharing is
 * handled here directly, by building share parameters from a NewsEntry and opening the share
 * dialog.
 */
package com.obsalia.xianshi.kl.ui.feed.detail;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.entity.TypeData;
import com.obsalia.xianshi.kl.util.ShareHelper;

import java.util.HashMap;
import java.util.List;

public class NewsDetailPresenter extends BasePresenter {


    NewsDetailPresenter(Context context) {
        super(context);
    }

    /**
     * The base presenter calls this to get its model; passing this lets the model call back into
     * the show methods.
     */
    @Override
    public NewsDetailModel createModel() {
        return new NewsDetailModel(this);
    }

    /**
     * 拉取热评
     */
    public void loadComments(Context context, int news_id, int page) {
        ((NewsDetailModel) model).loadComments(context, news_id, page);
    }


    /**
     * 拉取所有评论
     */
    public void loadAllComments(Context context, int news_id, int page) {
        ((NewsDetailModel) model).loadAllComments(context, news_id, page);
    }

    /**
     * 评论显示
     */
    public void showAllComments(List<TypeData> list, boolean isLoadMore) {
        // Hot comments land in onCommentsLoaded. A response that arrives after the view has
        // detached is dropped.
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).onCommentsLoaded(list, isLoadMore);
    }

    /**
     * 显示所有评论
     */
    public void showComments(List<TypeData> list, boolean isLoadMore) {
        // Full comment pages go to onMoreCommentsLoaded, with isLoadMore true for every page after
        // 0.
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).onMoreCommentsLoaded(list, isLoadMore);
    }

    public void showProgress(){
        // Reached from the full-comment request's onSuccess, and mapped to the activity's
        // onEmptyAction.
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).onEmptyAction();
    }

    public void showError(Throwable e){
        // The throwable is not passed on; the activity only learns that loading the full comments
        // failed.
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).onCommentsError();
    }

    /**
     * 点赞新闻
     */
    public void likeNews(Context context, int newsId) {
        ((NewsDetailModel) model).likeNews(context, newsId);
    }


    public void showLoadError(Throwable e) {
        // Hot-comment failures map to onCommentsRetry, which is separate from the onCommentsError
        // used for the full list.
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).onCommentsRetry();
    }

    public void onLikeNewsSuccess() {
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).onNewsLiked();
    }


    /**
     * 点赞评论
     */
    public void likeComment(Context context, int news_id, CommentEntity entity) {
        ((NewsDetailModel) model).likeComment(context, news_id, entity);
    }

    public void onLikeSuccess(CommentEntity entity) {
        // A liked comment is posted back as an event through the activity, carrying the same
        // entity the like was sent for.
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).postCommentEvent(entity);
    }

    /**
     * 分享该新闻
     */
    public void shareNews(NewsEntry entry, boolean isRemember) {
        // The share text is the article title and the content is the share_content string. The
        // link is the share base URL followed by the article id, so id 1024 gives shareUrl +
        // "1024".
        String remark = context.getResources().getString(R.string.share_content);
        String url = ShareUrls.shareUrl + entry.getId();
        String coverUri;

        ShareHelper.ShareParams shareParams = ShareHelper.newParams().setText(entry.getTitle()).setContent(remark).setUrl(url);
        // Only the first cover image is considered, and a gif or a missing cover falls back to the
        // launcher icon. Example: covers ["a.gif", "b.jpg"] give the fallback icon, not b.jpg.
        if (entry.getCover() != null && entry.getCover().size() > 0) {
            coverUri = entry.getCover().get(0);
            if (coverUri.endsWith(".gif"))
                shareParams.setImageUrl("http://static.example/icon/ic_launcher.png");
            else
                shareParams.setImageUrl(coverUri);
        } else {
            shareParams.setImageUrl("http://static.example/icon/ic_launcher.png");
        }

        // The remember flag is passed through from the caller. The listener ignores completion,
        // errors and cancellation.
        ShareHelper.showShareDialog(context, isRemember, false, shareParams, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
    }

    /**
     * Starts the article request, whose result arrives in showNews, showNewsNotFound or
     * showNewsError.
     */
    public void loadNews(Context context, int newsId){
        ((NewsDetailModel) model).loadNewsDetail(context, newsId);
    }

    public void showNews(NewsEntry entry) {
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).setNews(entry);
    }

    public void showNewsNotFound(){
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).onNewsNotFound();
    }

    public void showNewsError(Throwable e) {
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).onNewsError();
    }

    public void showNoMoreComments() {
        // Called when a hot-comment page comes back null or empty.
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).markNoComments();
    }

    public void showEmptyComments() {
        if (null == getView()) return;
        ((NewsDetailActivity) getView()).showEmptyComments();
    }

}
