package com.obsalia.xianshi.kl.push;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

/**
 * 魅族推送 广播接收器
 */
public class MeizuPushReceiver extends UmengMeizuPushReceiver {

}
