package com.obsalia.xianshi.kl.base.process;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.util.DensityUtil;

/**
 * Tells which of the app's processes this code runs in: the main one (named after the package)
 * or the push channel process ("package:channel").
 */
public class ProcessUtils {

    private static String processName;

    private static String getProcessName() {
        if (processName == null) {
            processName = DensityUtil.getCurrentProcessName(App.getAppContext());
        }
        return processName;
    }

    public static boolean isMainProcess() {
        return App.getAppContext().getPackageName().equals(getProcessName());
    }

    public static boolean isChannelProcess() {
        return (App.getAppContext().getPackageName() + ":channel").equals(getProcessName());
    }

    /**
     * Any process but the main one.
     */
    public static boolean isBackgroundProcess() {
        return !isMainProcess();
    }
}
