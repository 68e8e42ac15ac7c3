/*
 * Stateless row marker; type() gets its row kind from the CommentItemTypes overload for this
 * class.
 */
package com.obsalia.xianshi.kl.entity;

import com.obsalia.xianshi.kl.comment.CommentItemTypes;

public class NoMoreEntity implements TypeData {

    @Override
    public int type(CommentItemTypes types) {
        return types.getItemType(this);
    }
}
