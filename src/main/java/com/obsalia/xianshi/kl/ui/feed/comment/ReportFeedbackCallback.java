/*
 * Handles the response to a comment report: on success it only shows the feedback-success toast.
 */
package com.obsalia.xianshi.kl.ui.feed.comment;

import android.content.Context;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.net.LoadingListener;
import com.obsalia.xianshi.kl.net.callback.LoadingSubscriber;
import com.obsalia.xianshi.kl.util.ToastUtil;

public final class ReportFeedbackCallback extends LoadingSubscriber<BaseResult<?>> {
    final SecondaryComment comment;
    final ReportSubmitHandler handler;
    final String reason;

    ReportFeedbackCallback(SecondaryComment comment, Context context, LoadingListener lifecycle, ReportSubmitHandler handler, String reason) {
        super(context, lifecycle);
        this.comment = comment;
        this.handler = handler;
        this.reason = reason;
    }

    @Override
    public void onSuccess(BaseResult<?> result) {
        ToastUtil.getInstance().showById(R.string.feedback_success);
    }
}
