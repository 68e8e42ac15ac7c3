/*
 * Keeps one boolean preference recording whether the guide login screen has been shown:
 * shouldShowGuide is true until markGuideShown stores the flag.
 */
package com.obsalia.xianshi.kl.ui.login;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.util.PrefsUtils;

/**
 * 记录引导登录页是否已经显示过
 */
public final class GuideLoginPrefs {

    public static boolean shouldShowGuide() {
        return !PrefsUtils.getBoolean(App.getAppContext(), "key_last_guide_login_show", false);
    }

    public static void markGuideShown() {
        PrefsUtils.putBoolean(App.getAppContext(), "key_last_guide_login_show", true);
    }
}
