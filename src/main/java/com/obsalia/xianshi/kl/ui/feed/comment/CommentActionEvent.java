package com.obsalia.xianshi.kl.ui.feed.comment;

/**
 * An action on a comment of a news item (3 = deleted; likes travel as NewLikeEvent). A subscriber
 * that takes over, such as a page showing the deleted comment, sets handled.
 */
public class CommentActionEvent {
    public final int newsId;
    public final int parentCommentId;
    public final int commentId;
    public final int action;
    /**
     * Set by the subscriber that takes over the event; the others read it through isHandled.
     */
    public boolean handled;

    public CommentActionEvent(int newsId, int parentCommentId, int commentId, int action) {
        this.newsId = newsId;
        this.parentCommentId = parentCommentId;
        this.commentId = commentId;
        this.action = action;
    }

    public boolean isHandled() {
        return handled;
    }
}
