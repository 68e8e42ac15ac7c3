package com.obsalia.xianshi.kl.entity;

import com.obsalia.xianshi.kl.comment.CommentItemTypes;

/**
 * Placeholder row with a message for the comment area of the news detail screen.
 */
public class NewsDetailEmptyBean implements TypeData {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int type(CommentItemTypes types) {
        // The factory picks the view type from this class, apart from EmptyBean's.
        return types.getItemType(this);
    }
}
