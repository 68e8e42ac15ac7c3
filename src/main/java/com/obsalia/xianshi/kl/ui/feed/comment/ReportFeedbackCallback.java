package com.obsalia.xianshi.kl.ui.feed.comment;

import android.content.Context;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.net.RequestLifecycle;
import com.obsalia.xianshi.kl.net.callback.ContextApiCallback;
import com.obsalia.xianshi.kl.util.ToastUtil;

public final class ReportFeedbackCallback extends ContextApiCallback<BaseResult<?>> {
    final CommentViewData comment;
    final ReportSubmitHandler handler;
    final String reason;

    ReportFeedbackCallback(CommentViewData comment, Context context, RequestLifecycle lifecycle, ReportSubmitHandler handler, String reason) {
        super(context, lifecycle);
        this.comment = comment;
        this.handler = handler;
        this.reason = reason;
    }

    @Override
    public void onSuccess(BaseResult<?> result) {
        ToastUtil.getInstance().show(R.string.feedback_success);
    }
}
