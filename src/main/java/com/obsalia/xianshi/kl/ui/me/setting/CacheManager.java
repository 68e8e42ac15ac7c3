/*
 * Measures and empties Glide's photo cache directory, doing the file work on a background thread
 * through AppExecutors and handing the result to a callback on the main thread. calculateCacheSize
 * formats the total as a KB or MB string through getCacheSizeText. clearCache reports the outcome
 * of deleteCacheFiles. Only the files listed directly in that directory are counted or deleted.
 * The single instance is created lazily through the holder class.
 */
package com.obsalia.xianshi.kl.ui.me.setting;

import com.bumptech.glide.Glide;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.executor.AppExecutors;

import java.io.File;

/**
 * 缓存管理类
 */

public final class CacheManager {
  private CacheManager() {
  }

  private static final class SingletonHolder {
    private static final CacheManager INSTANCE = new CacheManager();
  }

  /**
   * The holder class is loaded, and the instance built, on the first call; later calls return the
   * same object.
   */
  public static CacheManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * 获取缓存大小回调
   */
  public interface CacheSizeCallback {
    /**
     * @param cacheSize 合格Size的字符串如：100MB
     */
    void onSizeCalculated(String cacheSize);
  }

  /**
   * 计算缓存大小
   */
  public void calculateCacheSize(final CacheSizeCallback callback) {
    AppExecutors.INSTANCE.runInBackground(new Runnable() {
      @Override
      public void run() {
        final String size = getCacheSizeText();
        // With a null callback the size is still computed, but nothing is posted back.
        if (callback != null) {
          AppExecutors.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
              callback.onSizeCalculated(size);
            }
          });
        }
      }
    });
  }

  private String getCacheSizeText() {
    float byteNum;
    StringBuilder sb = new StringBuilder("");
    try {
      File glideCache = Glide.getPhotoCacheDir(App.getAppContext());
      if (glideCache == null) {
        return sb.append("0KB").toString();
      }
      File[] files = glideCache.listFiles();
      if (null == files || files.length == 0) {
        return sb.append("0KB").toString();
      }

      int i;
      long totalLen = 0;
      for (i = 0; i < files.length; i++) {
        totalLen += files[i].length();
      }
      if (totalLen == 0) {
        return sb.append("0KB").toString();
      }
      // Example: 2,500,000 bytes divides to 2.3841858, which the substring below cuts to "2.38MB";
      // 1,048,575 bytes stays in the KB branch and shows "1024KB".
      if (totalLen / (1024 * 1024) > 0) {
        byteNum = (totalLen * 1.0F) / (1024 * 1024);
        String str = String.valueOf(byteNum);
        // keep at most two decimals
        sb.append(str.substring(0, Math.min(str.length(), str.indexOf(".") + 3)));
        sb.append("MB");
      } else {
        // Kilobytes round up, so 1,025 bytes gives "2KB" and 1 to 1,023 bytes give "1KB".
        sb.append(totalLen / 1024 + (totalLen % 1024 == 0 ? 0 : 1));
        sb.append("KB");
      }
    } catch (Exception e) {
      // Any exception while reading the directory is reported as an empty cache rather than passed
      // on.
      return sb.append("0KB").toString();
    }
    return sb.toString();
  }

  /**
   * 清除缓存回调
   */
  public interface ClearCacheCallback {
    /**
     * 清除缓存完毕，如果缓存存放路径不存在也返回true
     *
     * @param success true 删除成功，false 失败
     */
    void onCleared(boolean success);
  }

  /**
   * 清除缓存
   */
  public void clearCache(final ClearCacheCallback callback) {
    AppExecutors.INSTANCE.runInBackground(new Runnable() {
      @Override
      public void run() {
        final boolean success = deleteCacheFiles();
        if (callback != null) {
          AppExecutors.INSTANCE.runOnMainThread(new Runnable() {
            @Override
            public void run() {
              callback.onCleared(success);
            }
          });
        }
      }
    });
  }

  private boolean deleteCacheFiles() {
    try {
      File glideCache = Glide.getPhotoCacheDir(App.getAppContext());
      // A missing or empty directory counts as cleared, matching the callback's contract.
      if (glideCache == null) return true;
      File[] files = glideCache.listFiles();
      if (null == files || files.length == 0) {
        return true;
      }
      int i;
      for (i = 0; i < files.length; i++) {
        // The return value of each delete is ignored, so the method returns false only when an
        // exception is thrown.
        files[i].delete();
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }
}
