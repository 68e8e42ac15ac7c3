/*
 * Handles the server's answer to a delete request. A ret of 0 or 251 removes the comment, and any
 * other code or a null result does nothing. Removal first posts a CommentActionEvent (action 3).
 * If a subscriber marks it handled, the activity finishes. Otherwise the reply is deleted from the
 * activity's comment and the adapter gets a rebuilt list. onSuccess is left empty, so all of this
 * runs in handleResult.
 */
package com.obsalia.xianshi.kl.ui.feed.comment;

import android.content.Context;

import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.CommentEntity;
import com.obsalia.xianshi.kl.net.LoadingListener;
import com.obsalia.xianshi.kl.net.callback.LoadingSubscriber;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public final class DeleteCommentCallback extends LoadingSubscriber<BaseResult<?>> {
    final int commentId;
    final CommentDetailActivity activity;
    final int position;

    DeleteCommentCallback(Context context, int commentId, LoadingListener lifecycle,
                          CommentDetailActivity activity, int position) {
        super(context, lifecycle);
        this.commentId = commentId;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void handleResult(BaseResult<?> result) {
        if (result != null) {
            if (result.getRet() == 0) {
                removeComment();
            } else if (result.getRet() == 251) {
                removeComment();
            }
        }
    }

    @Override
    public void onSuccess(BaseResult<?> result) {
    }

    private final void removeComment() {
        CommentActionEvent event = new CommentActionEvent(activity.newsId, activity.parentCommentId, commentId, 3);
        EventBus.getDefault().post(event);
        // A handled event closes the page, and the local list is not updated.
        if (event.isHandled()) {
            activity.finish();
            return;
        }
        CommentEntity commentEntity = activity.getCommentEntity();
        if (commentEntity != null) {
            commentEntity.deleteReplyById(commentId);
            // The whole list is rebuilt instead of one row being removed, so the rows always match
            // the entity. The activity's field and the adapter get the same new list.
            ArrayList<CommentItem<?>> items = activity.buildCommentItems(commentEntity);
            activity.commentItems = items;
            activity.commentAdapter.setCommentList(items);
        }
    }
}
