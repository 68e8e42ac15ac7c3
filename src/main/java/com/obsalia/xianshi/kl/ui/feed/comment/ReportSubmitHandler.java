package com.obsalia.xianshi.kl.ui.feed.comment;

import android.content.Context;
import android.util.Log;

import com.obsalia.xianshi.kl.net.Api;
import com.obsalia.xianshi.kl.ui.feed.detail.ReportDialog;

final class ReportSubmitHandler implements ReportDialog.OnSubmitClickListener {
    final CommentDetailActivity activity;

    @Override
    public final void onSubmit(ReportDialog.DataType dataType, String data) {
        if (CommentDetailActivity.debugFlag.isEnabled())
            Log.d("Comment", "---OnSubmitClickListener--dataType" + dataType + ",data" + data);
        ReportDialog dialog = this.activity.reportDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (dataType == ReportDialog.DataType.COMMENT_REPORT) {
            CommentViewData commentViewData = this.activity.menuComment;
            if (commentViewData != null) {
                Api.reportComment(commentViewData.getId(), data, new ReportFeedbackCallback(commentViewData, (Context) this.activity, null, this, data));
            }
        }
    }

    ReportSubmitHandler(CommentDetailActivity activity) {
        this.activity = activity;
    }
}
