/*
 * Row marker that holds one label string; type() passes this object to CommentItemTypes, so the
 * getItemType overload for this class picks its row kind.
 */
package com.obsalia.xianshi.kl.entity;

import com.obsalia.xianshi.kl.comment.CommentItemTypes;

public class AllCommentsLabelBean implements TypeData{

    private String mLabel;

    public AllCommentsLabelBean(String label) {
        this.mLabel = label;
    }

    public AllCommentsLabelBean() {
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public int type(CommentItemTypes types) {
        return types.getItemType(this);
    }
}
