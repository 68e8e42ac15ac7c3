/*
 * Pairs a NewsEntry with whether it is selected; both fields are public and mutable, and nothing
 * checks news for null.
 */
package com.obsalia.xianshi.kl.event;

import com.obsalia.xianshi.kl.entity.NewsEntry;

public class NewsSelectEvent {
    public NewsEntry news;
    public boolean selected;

    public NewsSelectEvent(NewsEntry news, boolean selected) {
        this.news = news;
        this.selected = selected;
    }
}
