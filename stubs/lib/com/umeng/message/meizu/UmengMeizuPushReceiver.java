// Stand-in for the Umeng Meizu push channel (com.umeng.message.meizu): receiver of Meizu push broadcasts.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageService;

/**
 * A message that comes through the Meizu channel (its Umeng message JSON in the "message" extra) is handed
 * on as Umeng's own messages are: to the app's registered UmengMessageService, in its "body" extra. The
 * channel's registration feedback has no use here and is only logged.
 */
public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        Class<? extends UmengMessageService> service = PushAgent.getInstance(context).getPushIntentServiceClass();
        if (!"com.meizu.flyme.push.intent.MESSAGE".equals(intent.getAction()) || message == null || service == null) {
            Log.i("UmengMeizuPushReceiver", "Meizu push broadcast ignored: " + intent.getAction());
            return;
        }
        context.startService(new Intent(context, service).putExtra("body", message));
    }
}
