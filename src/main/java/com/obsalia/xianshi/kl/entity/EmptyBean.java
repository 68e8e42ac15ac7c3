package com.obsalia.xianshi.kl.entity;

import com.obsalia.xianshi.kl.comment.CommentItemTypes;

/**
 * Placeholder row with a message, shown when a comment list has nothing to show.
 */
public class EmptyBean implements TypeData {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int type(CommentItemTypes types) {
        // The factory picks the view type from this class.
        return types.getItemType(this);
    }
}
