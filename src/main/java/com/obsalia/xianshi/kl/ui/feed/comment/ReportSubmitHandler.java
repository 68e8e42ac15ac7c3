/*
 * Receives the reason picked in the report popup and sends a report for the comment the menu was
 * opened on. The popup stored on the activity is dismissed for every report type. Only
 * COMMENT_REPORT sends a request, and only when activity.menuComment is set.
 */
package com.obsalia.xianshi.kl.ui.feed.comment;

import android.util.Log;

import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.ui.feed.detail.ReportPopupWindow;

final class ReportSubmitHandler implements ReportPopupWindow.OnReportListener {
    final CommentDetailActivity activity;

    @Override
    public final void onReport(ReportPopupWindow.ReportType dataType, String data) {
        if (CommentDetailActivity.debugFlag.isEnabled())
            Log.d("Comment", "---OnSubmitClickListener--dataType" + dataType + ",data" + data);
        ReportPopupWindow dialog = this.activity.reportDialog;
        if (dialog != null) {
            // Dismissal happens before the type check, so the popup closes even when no request is
            // sent.
            dialog.dismiss();
        }

        if (dataType == ReportPopupWindow.ReportType.COMMENT_REPORT) {
            SecondaryComment commentViewData = this.activity.menuComment;
            if (commentViewData != null) {
                // The chosen text goes to the server with the comment's id. The activity serves as
                // the Context, with no loading listener, and the callback only shows a toast.
                ApiRequests.reportComment(commentViewData.getCommentId(), data, new ReportFeedbackCallback(commentViewData, this.activity, null, this, data));
            }
        }
    }

    ReportSubmitHandler(CommentDetailActivity activity) {
        this.activity = activity;
    }
}
