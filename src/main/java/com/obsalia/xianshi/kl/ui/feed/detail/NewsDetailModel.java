/*
 * Fetches a news article, its hot comments and its full comment list, and sends likes for the
 * detail screen. Each public method wraps one api call in subscribe with a data callback and a
 * result callback. Each outcome it handles is passed to the presenter from getPresenter, which
 * forwards it to the activity. Comment pages are flattened into one TypeData list headed by a
 * label item, so one list can hold a label row followed by comment rows.
 */
package com.obsalia.xianshi.kl.ui.feed.detail;

import android.content.Context;

import com.obsalia.xianshi.kl.base.presenter.BaseModel;
import com.obsalia.xianshi.kl.entity.AllCommentsLabelBean;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.entity.HotCommentsLabelBean;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.entity.TypeData;
import com.obsalia.xianshi.kl.entity.body.LikeParams;
import com.obsalia.xianshi.kl.net.DataCallback;
import com.obsalia.xianshi.kl.net.ResultFailedException;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailModel extends BaseModel<NewsDetailPresenter> {

    NewsDetailModel(NewsDetailPresenter presenter) {
        super(presenter);
    }

    /**
     * Loads one page of hot comments. Page 0 is reported as a first load (isLoadMore false), and
     * any higher page is reported as a load-more.
     */
    public void loadComments(Context context, int newsId, int page){
        subscribe(api.getHotComments(newsId, page), new DataCallback<BaseResult<List<CommentEntity>>>() {
            @Override
            public void onData(BaseResult<List<CommentEntity>> data) {
                List<TypeData> list = new ArrayList<>();
                List<CommentEntity> result = data.getData();
                // Example: page 0 returning three comments gives four items, the hot-comments
                // label followed by the three entries in server order.
                if (result != null && result.size() > 0) {
                    list.add(new HotCommentsLabelBean());
                    for (int i = 0; i < result.size(); i++) {
                        list.add(result.get(i));
                    }
                }else {
                    // On a null or empty page the no-more marker is set, and an empty list is
                    // still passed to showAllComments below, so the view still gets the page
                    // result.
                    getPresenter().showNoMoreComments();
                }
                getPresenter().showAllComments(list, page > 0);
            }

        }, false, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request goes to showLoadError, which puts the activity into its comment
                // retry state.
                getPresenter().showLoadError(e);
            }
        });
    }

    /**
     * Loads one page of the full comment list, headed by the all-comments label when the page is
     * not empty.
     */
    public void loadAllComments(Context context, int newsId, int page){
        subscribe(api.getComments(newsId, page), new DataCallback<BaseResult<List<CommentEntity>>>() {
            @Override
            public void onData(BaseResult<List<CommentEntity>> data) {
                List<CommentEntity> result = data.getData();
                if (result!=null&&result.size()>0){
                    List<TypeData> list = new ArrayList<>();
                    list.add(new AllCommentsLabelBean());
                    for (int i = 0; i < result.size(); i++) {
                        list.add(result.get(i));
                    }
                    getPresenter().showComments(list, page > 0);
                }else if (result != null){
                    getPresenter().showEmptyComments();
                }
            }
        }, false, new ResultCallback() {
            @Override
            public void onSuccess() {
                // For this request onSuccess reports progress, which the presenter maps to the
                // activity's onEmptyAction.
                getPresenter().showProgress();
            }

            @Override
            public void onError(Throwable e) {
                getPresenter().showError(e);
            }
        });
    }

    public void likeNews(Context context, final int newsId){
        subscribe(api.likeNewsById(newsId), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult data) {
                // The response body is not read; the presenter only learns that the like went
                // through.
                getPresenter().onLikeNewsSuccess();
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

    public void likeComment(Context context, int newsId, final CommentEntity entity){
        // The comment id travels in a LikeParams body along with the news id. The same entity
        // object is handed back on success so the view can update that item.
        subscribe(api.likeNews(newsId, new LikeParams(entity.id)), new DataCallback<BaseResult>() {
            @Override
            public void onData(BaseResult data) {
                getPresenter().onLikeSuccess(entity);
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

    public void loadNewsDetail(Context context, int newsId){
        subscribe(api.getNewsDetail(newsId), new DataCallback<BaseResult<NewsEntry>>() {
            @Override
            public void onData(BaseResult<NewsEntry> data) {
                // Code 0 delivers the entry and code 248 shows the not-found view; any other code
                // reaching here calls no view method.
                if (data.getRet() == 0){
                    getPresenter().showNews(data.getData());
                }
                else if (data.getRet() == 248){
                    getPresenter().showNewsNotFound();
                }
            }

        }, false, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Throwable e) {
                // A nonzero ret (248: the article is gone) arrives here, not in onData.
                if (e instanceof ResultFailedException) {
                    getPresenter().showNewsNotFound();
                } else {
                    getPresenter().showNewsError(e);
                }
            }
        });
    }
}
