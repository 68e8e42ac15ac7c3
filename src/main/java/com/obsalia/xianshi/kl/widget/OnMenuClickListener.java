package com.obsalia.xianshi.kl.widget;

/**
 * Receives the item picked in a comment's MenuPopup.
 */
public interface OnMenuClickListener {
    /**
     * onCopy comes only when copyVisible is set, onReport only when reportVisible is set; onReply
     * can always come.
     */
    void onCopy();

    void onReport();

    void onDelete();

    void onReply();
}
