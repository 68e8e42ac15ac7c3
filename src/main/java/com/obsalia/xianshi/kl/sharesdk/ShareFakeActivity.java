/*
 * FakeActivity base holding a ShareConfig and exposing its settings and share operations to
 * subclasses through final protected accessors. Each accessor delegates straight to the config, so
 * a subclass sees config changes made elsewhere.
 */
package com.obsalia.xianshi.kl.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用分享 临时容器
 */
public class ShareFakeActivity extends FakeActivity {

    private ShareConfig config;

    public ShareFakeActivity(ShareConfig config) {
        this.config = config;
    }

    protected final boolean isSilent() {
        return config.silent;
    }

    protected final boolean isAutoShare() {
        return config.autoShare;
    }

    protected final ArrayList<ShareItem> getItems() {
        return config.items;
    }

    protected final HashMap<String, String> getParams() {
        return config.params;
    }

    protected final PlatformActionListener getListener() {
        return config.listener;
    }

    protected final ShareStyle getStyle() {
        return config.style;
    }

    protected final boolean isCustomized() {
        return config.customized;
    }

    protected final void sharePlatform(Platform plat) {
        config.share(plat);
    }

    /**
     * Returns null when the config has no params for this platform, so callers must check before
     * sharing with the result.
     */
    protected final Platform.ShareParams getShareParams(Platform plat) {
        return config.hasShareParams(plat) ? config.formatShareParams(plat) : null;
    }

    protected final boolean isPlatformAllowed(Platform plat) {
        return config.isAllowed(plat);
    }

}
