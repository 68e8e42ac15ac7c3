package com.obsalia.xianshi.kl.sharesdk;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares to one ShareSDK platform: setPlatform, init, fill in the content, then show.
 */
public class ShareSdkHelper {

    private String platformName;
    private Platform.ShareParams params;
    private PlatformActionListener actionListener;
    private String link;
    private boolean hasImage;

    /**
     * Must be called before show, which looks the platform up by this name.
     */
    public void setPlatform(String platformName) {
        this.platformName = platformName;
    }

    /**
     * Starts a new set of share params.
     */
    public void init() {
        // Must run before any setter, since they all write to params.
        params = new Platform.ShareParams();
        // Clears what the previous share set, so it cannot decide this share's type.
        link = null;
        hasImage = false;
    }

    /**
     * 标题
     */
    public void setText(String text) {
        params.setTitle(text);
    }

    /**
     * 标题的链接 (QQ, QZone)
     */
    public void setUrl(String url) {
        params.setTitleUrl(url);
    }

    /**
     * 分享的文字
     */
    public void setContent(String content) {
        params.setText(content);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
        // Makes show choose an image share when no link is set.
        hasImage = true;
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
        hasImage = true;
    }

    /**
     * 网页链接 (WeChat)
     */
    public void setLink(String link) {
        // Kept so show can choose a web page share.
        this.link = link;
        params.setUrl(link);
    }

    public void setActionListener(PlatformActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * With a link the share is a web page; otherwise an image when there is one, else text.
     */
    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // A link wins over an image. A share with both is sent as a web page.
        if (link != null) {
            params.setShareType(Platform.SHARE_WEBPAGE);
        } else if (hasImage) {
            params.setShareType(Platform.SHARE_IMAGE);
        } else {
            params.setShareType(Platform.SHARE_TEXT);
        }
        platform.setPlatformActionListener(actionListener);
        platform.share(params);
    }
}
