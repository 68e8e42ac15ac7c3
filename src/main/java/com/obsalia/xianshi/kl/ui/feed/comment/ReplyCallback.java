/*
 * Handles the response to posting a reply. When the server returns the new comment, this shows a
 * success toast and posts a NewReplyEvent. It then appends the reply to the activity's top-level
 * comment, rebuilds the adapter list and scrolls to it. A null result or null data does nothing.
 */
package com.obsalia.xianshi.kl.ui.feed.comment;

import android.content.Context;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.net.LoadingListener;
import com.obsalia.xianshi.kl.net.callback.LoadingSubscriber;
import com.obsalia.xianshi.kl.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public final class ReplyCallback extends LoadingSubscriber<BaseResult<CommentEntity>> {
    final CommentDetailActivity activity;
    final int newsId;
    final String content;
    final int sourceType;

    ReplyCallback(Context context, LoadingListener lifecycle, CommentDetailActivity activity, int newsId, String content, int sourceType) {
        super(context, lifecycle);
        this.activity = activity;
        this.newsId = newsId;
        this.content = content;
        this.sourceType = sourceType;
    }

    @Override
    public void onSuccess(BaseResult<CommentEntity> result) {
        if (result != null) {
            CommentEntity comment = result.getData();
            if (comment != null) {
                ToastUtil.getInstance().showById(R.string.request_success);
                // The first event argument is true only when the dialog passed type 2.
                NewReplyEvent event = new NewReplyEvent(this.sourceType == 2, activity.parentCommentId, comment);
                EventBus.getDefault().post(event);

                CommentEntity commentEntity = activity.getCommentEntity();
                if (commentEntity != null) {
                    commentEntity.addReply(comment);
                    // The rebuilt list replaces the activity's field, and the adapter gets the
                    // same object, so both stay the same.
                    activity.commentItems = activity.buildCommentItems(commentEntity);
                    activity.commentAdapter.setCommentList(activity.commentItems);
                }
                // scroll to the first item after the header comment
                int itemCount = activity.getRecyclerView().getHeaders_includingRefreshCount();
                // Position = XRecyclerView header rows + 1. With one such row, the header comment
                // is at 1 and the scroll goes to 2; offset 0 puts that row at the top.
                activity.linearLayoutManager.scrollToPositionWithOffset(itemCount + 1, 0);
            }
        }
    }
}
