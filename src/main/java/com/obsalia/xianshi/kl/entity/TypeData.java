/*
 * Each implementation calls CommentItemTypes.getItemType(this), so overload resolution at compile
 * time picks the row kind for its own class.
 */
package com.obsalia.xianshi.kl.entity;

import com.obsalia.xianshi.kl.comment.CommentItemTypes;

public interface TypeData {
    int type(CommentItemTypes types);
}
