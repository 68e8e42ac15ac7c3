// Stand-in for ShareSDK (MobSDK, cn.sharesdk): the QZone platform.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super("com.qzone", "com.tencent.mobileqq");
    }
}
