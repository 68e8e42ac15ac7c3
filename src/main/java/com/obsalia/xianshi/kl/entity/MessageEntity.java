package com.obsalia.xianshi.kl.entity;

import java.io.Serializable;

/**
 * A message of the message centre. Comment messages also carry the user who acted, the user's own
 * comment and a category (1 for a like, which has no content of its own). Serializable so the list
 * can be stored locally.
 */
public class MessageEntity implements Serializable {

    private String title;
    private int time;
    private String content;
    /**
     * Serializing a message with a non-null user needs UserInfo to be Serializable too. Otherwise
     * storing the list fails.
     */
    private UserInfo user;
    /**
     * For 1 (a like), content carries nothing of its own.
     */
    private int category;
    private String mycomment;
    private String link;

    public String getTitle() {
        return title;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public UserInfo getUser() {
        return user;
    }

    public int getCategory() {
        return category;
    }

    /**
     * The current user's own comment that was acted on.
     */
    public String getMycomment() {
        return mycomment;
    }

    public String getLink() {
        return link;
    }
}
