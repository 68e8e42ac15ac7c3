/*
 * Lists share list themes, each pairing an integer code with a ShareConfig created once with the
 * constant.
 */
package com.obsalia.xianshi.kl.sharesdk;

import com.obsalia.xianshi.kl.sharesdk.themes.classic.ClassicTheme;

/**
 * 分享平台列表 主题
 */
public enum ShareTheme {

    /** 经典 */
    CLASSIC(0x00, new ClassicTheme());

    private final int code;
    private final ShareConfig theme;

    ShareTheme(int code, ShareConfig theme) {
        this.code = code;
        this.theme = theme;
    }

    public ShareConfig getTheme() {
        return theme;
    }

    // region :: 判断方法

    public static ShareTheme findByCode(int code) {
        // An unknown code falls back to CLASSIC, so the result is never null; code 5 returns
        // CLASSIC.
        for (ShareTheme action : values()) {
            if (action.code == code) return action;
        }
        return CLASSIC;
    }

    // endregion

}
