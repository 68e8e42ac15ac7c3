/*
 * Request body for likeNews and deleteLikeWithParams: Gson writes mCommentId under the key
 * commentId, so new LikeParams(5) gives {"commentId":5}.
 */
package com.obsalia.xianshi.kl.entity.body;

import com.google.gson.annotations.SerializedName;

public class LikeParams {

    @SerializedName("commentId")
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
