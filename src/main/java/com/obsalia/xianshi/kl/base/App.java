/*
 * Starts the application's SDKs differently per process. In LeakCanary's analyzer process it
 * returns at once. The main process sets up layout scaling, upgrades, Bugly crash reporting, a
 * config reset, Umeng, push with vendor channels, analytics, MobSDK, the WeChat API and
 * anti-fraud. The channel process only initializes Umeng and registers push channels. appContext
 * is stored before any helper runs because the helpers read their resources through it.
 */
package com.obsalia.xianshi.kl.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.process.ProcessUtils;
import com.obsalia.xianshi.kl.base.upgrade.UpgradeManager;
import com.obsalia.xianshi.kl.net.AppConfig;
import com.obsalia.xianshi.kl.push.UPushIntentService;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.ToastUtil;
import com.mob.MobSDK;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.autolayout.config.AutoLayoutConifg;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class App extends MultiDexApplication{
    /**
     * Passed to Bugly.init as its debug flag and fixed at false.
     */
    private final boolean devMode = false;
    private static Context appContext;
    public static boolean enabled = true;

    private static final String TAG = "com.obsalia.xianshi.kl.base.App";

    @Override
    public void onCreate() {
        super.onCreate();

        // LeakCanary analyses heaps in a separate process; returning here keeps every SDK from
        // starting inside it.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        LeakCanary.install(this);

        // Must be set before the init helpers below, which read string resources through it.
        appContext = getApplicationContext();

        if(ProcessUtils.isMainProcess()){
            AutoLayoutConifg.getInstance().useDeviceSize();
            UpgradeManager.INSTANCE.init();
            Bugly.setIsDevelopmentDevice(this,false);
            Bugly.init(getApplicationContext(), getResources().getString(R.string.release_bugly_id), devMode);
            AppConfig.getInstance().reset();

            // UMConfigure.init runs before push registration in both process branches.
            initUmeng();
            initPush();
            initAnalytics();
            MobSDK.init(this);
            initSdkWithAppId();
            initAntiFraud();
        }

        if(ProcessUtils.isChannelProcess()){
            initUmeng();
            registerPushChannels();
        }
    }

    /**
     * App key, channel and message secret all come from string resources; the device type is
     * phone.
     */
    private void initUmeng(){
        UMConfigure.init(appContext, appContext.getResources().getString(R.string.umeng_app_key), appContext.getResources().getString(R.string.umeng_channel), UMConfigure.DEVICE_TYPE_PHONE, appContext.getResources().getString(R.string.umeng_message_secret));
    }
    private void initPush(){
        registerPushChannels();

        PushAgent.getInstance(this).setPushIntentServiceClass(UPushIntentService.class);
        // The three navigation overrides only defer to the default behaviour; a custom action
        // shows the message's custom payload as a toast.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                ToastUtil.getInstance().show(msg.custom);
            }
        };
        PushAgent.getInstance(this).setNotificationClickHandler(notificationClickHandler);
    }
    private void initAnalytics(){
        MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 30 * 1000 = 30000 ms: a return to the app within 30 seconds counts as the same session.
        MobclickAgent.setSessionContinueMillis(30*1000L);
    }

    private void registerPushChannels(){
        PushAgent pushAgent = PushAgent.getInstance(this);
        // On success the device token is saved in preferences under "umeng_device_token"; the
        // failure callback does nothing.
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                PrefsUtils.putString(appContext, "umeng_device_token", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        //小米通道
        MiPushRegistar.register(this, getString(R.string.xiaomi_push_app_id), getString(R.string.xiaomi_push_app_key));
        //华为通道
        HuaWeiRegister.register(this);
        //魅族通道
        MeizuRegister.register(this, getString(R.string.meizu_push_app_id), getString(R.string.meizu_push_app_key));
    }

    /**
     * The WeChat API is created with signature checking on, registered under the same app id, and
     * stored in the static ShareHelper.wxApi for other code to use.
     */
    private void initSdkWithAppId() {
        String appId = getAppContext().getResources().getString(R.string.app_id);

        ShareHelper.wxApi = WXAPIFactory.createWXAPI(getAppContext(), appId, true);
        ShareHelper.wxApi.registerApp(appId);
    }

    private void initAntiFraud(){
        // Anti-fraud is configured with the organization id resource before the SDK is created.
        com.ishumei.smantifraud.SmAntiFraud.SmOption options = new com.ishumei.smantifraud.SmAntiFraud.SmOption();
        options.setOrganization(getAppContext().getResources().getString(R.string.anti_fraud_organization_id));
        com.ishumei.smantifraud.SmAntiFraud.create(this, options);

    }

    /**
     * Null until onCreate has run, and it stays null in the LeakCanary analyzer process, which
     * returns before the assignment.
     */
    public static Context getAppContext() {
        return appContext;
    }

}
