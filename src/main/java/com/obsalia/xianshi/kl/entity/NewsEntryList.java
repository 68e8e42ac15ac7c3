/*
 * Holds three lists of news entries: a main list, a recommended list and a pinned-top list, each
 * with a plain getter and setter. None of the lists is initialised, so each getter returns null
 * until its setter is called.
 */
package com.obsalia.xianshi.kl.entity;

import java.util.List;

public class NewsEntryList {

    private List<NewsEntry> list;
    /**
     *
     * 推荐的新闻列表
     */
    private List<NewsEntry> recommend;
    /**
     *
     * 置顶的新闻列表
     */
    private List<NewsEntry> top;

    public NewsEntryList() {
    }

    public List<NewsEntry> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<NewsEntry> recommend) {
        this.recommend = recommend;
    }

    public List<NewsEntry> getTop() {
        return top;
    }

    public void setTop(List<NewsEntry> top) {
        this.top = top;
    }

    public List<NewsEntry> getList() {
        return list;
    }

    public void setList(List<NewsEntry> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "NewsEntryList{" +
                "recommend=" + recommend +
                ", top=" + top +
                ", list=" + list +
                '}';
    }
}
