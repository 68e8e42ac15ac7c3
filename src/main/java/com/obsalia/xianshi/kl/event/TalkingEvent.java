package com.obsalia.xianshi.kl.event;

/**
 * Carries the id of the news item being read aloud; -1 when none is.
 */
public class TalkingEvent {
    private int newsId;

    /**
     * Pass -1 when no news item is being read aloud.
     */
    public TalkingEvent(int newsId) {
        this.newsId = newsId;
    }

    public int getNewsId() {
        return newsId;
    }
}
