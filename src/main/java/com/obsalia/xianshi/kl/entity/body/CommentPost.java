/*
 * Request body for posting a comment: Gson writes the two fields under the keys commentId and
 * content. For example, the one-argument constructor with "hi" gives
 * {"commentId":0,"content":"hi"}.
 */
package com.obsalia.xianshi.kl.entity.body;

import com.google.gson.annotations.SerializedName;

public class CommentPost {

    @SerializedName("commentId")
    public int commentId;

    @SerializedName("content")
    public String content;

    public CommentPost(String content) {
        this(0, content);
    }

    public CommentPost(int commentId, String content) {
        this.commentId = commentId;
        this.content = content;
    }

    @Override
    public String toString() {
        return "CommentPost{" +
                "commentId=" + commentId +
                ", content='" + content + '\'' +
                '}';
    }
}
