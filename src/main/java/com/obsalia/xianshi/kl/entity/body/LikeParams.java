package com.obsalia.xianshi.kl.entity.body;

import com.a.a.a.c_2;

/**
 * Request body that carries only the comment id for the like endpoints that take a body.
 */
public class LikeParams {

    @c_2(a = "commentId")
    public int mCommentId;

    public LikeParams(int commentId) {
        mCommentId = commentId;
    }

    @Override
    public String toString() {
        return "LikeParams{" +
                "mCommentId=" + mCommentId +
                '}';
    }
}
