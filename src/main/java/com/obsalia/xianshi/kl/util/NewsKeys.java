/*
 * Builds per-news-type preference key names; type 3 gives start_news_item_id_3,
 * last_news_item_id_3 and news_item_id_3.
 */
package com.obsalia.xianshi.kl.util;

public class NewsKeys {

    public static String startItemIdKey(int newsType) {
        return "start_news_item_id_" + newsType;
    }

    public static String lastItemIdKey(int newsType) {
        return "last_news_item_id_" + newsType;
    }

    public static String newsItemIdKey(int newsType) {
        return "news_item_id_" + newsType;
    }

}
