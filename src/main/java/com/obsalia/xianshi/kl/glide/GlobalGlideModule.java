/*
 * Replaces Glide's default disk cache with one in the app's internal cache directory, capped at
 * 300 MB.
 */
package com.obsalia.xianshi.kl.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 全局Glide配置<br>
 */
public class GlobalGlideModule extends AppGlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		/*	缓存大小 300MB */
		int diskCacheSize = 1024 * 1024 * 300;
		// 1024 * 1024 * 300 = 314,572,800 bytes, which fits in an int.
		builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
	}
}
