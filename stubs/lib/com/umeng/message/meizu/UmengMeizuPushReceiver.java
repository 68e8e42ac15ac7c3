// Stand-in for the Umeng Meizu push channel (com.umeng.message.meizu): receiver of Meizu push broadcasts.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** No Meizu push service exists here, so a broadcast that arrives is only logged. */
public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("UmengMeizuPushReceiver", "Meizu push broadcast ignored: " + intent.getAction());
    }
}
