/*
 * Receives Umeng push messages, reads the JSON payload from the "body" extra, and passes it to
 * PushHandler as an in-app, non-system push.
 */
package com.obsalia.xianshi.kl.push;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

/**
 * UMeng推送服务
 */
public class UPushIntentService extends UmengMessageService {


    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra("body");
        PushHandler.getInstance().handlePushMessage(message, false);
    }

}
