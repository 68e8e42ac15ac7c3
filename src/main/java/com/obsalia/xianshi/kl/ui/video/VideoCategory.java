/*
 * Pairs a category with the web fragment that shows that category's URL.
 */
package com.obsalia.xianshi.kl.ui.video;

import android.content.Context;

import com.obsalia.xianshi.kl.entity.CategoryEntity;

class VideoCategory {

    VideoWebFragment fragment;
    CategoryEntity category;

    /**
     * Builds the fragment right away from the category's URL through VideoWebFragment.newInstance.
     */
    static VideoCategory create(Context context, CategoryEntity category) {
        VideoCategory videoCategory = new VideoCategory();
        String url = category.getUrl();
        videoCategory.category = category;
        videoCategory.fragment = VideoWebFragment.newInstance(context, url);
        return videoCategory;
    }

}
