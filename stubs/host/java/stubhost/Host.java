// Stand-in for the Android device and its launcher, run under Robolectric: it starts the app's stand-in
// server, points the app at it through the app's own setting (AppConfig), launches the LAUNCHER activity, and
// plays the system's part afterwards: activities that the app starts are created and resumed, finished ones
// are destroyed, and the main looper runs with the clock moving on.
package stubhost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.net.ApiService;
import com.obsalia.xianshi.kl.net.AppConfig;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static StubServer server;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** What the app started outside itself (other apps, the system's chooser), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    /** One stand-in server for the whole run, so the app's singletons keep one address. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Starts the stand-in server and writes its address into the app's config. Screen frames run as
     * the clock moves on, as on a device, so endless animations don't hold the main looper.
     */
    public Host() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        String url = server().baseUrl();
        AppConfig.getInstance().writeValue(url.substring(0, url.length() - 1));
    }

    /**
     * Signs a user in by phone the way the login screen's model does (SMS code, user/phone, then the
     * token and user kept by UserSession), for jobs that start logged in. Returns the token.
     */
    public String signIn(String phone) {
        ApiService api = ApiClient.getInstance().getApiService();
        api.getVerifyCode(phone).blockingFirst();
        BaseResult<UserEntity> result = api.loginByPhone(phone, server().smsCode(phone), "").blockingFirst();
        UserSession.setToken(result.getData().getToken());
        UserSession.saveUser(result.getData().getUser());
        return result.getData().getToken();
    }

    /**
     * Plays the WeChat app being installed: the app's WeChat API (ShareHelper.wxApi) finds it and
     * hands it each request, which lands in the returned list; everything else goes to the SDK.
     */
    public static List<BaseReq> installWeChat() {
        final IWXAPI sdk = ShareHelper.wxApi;
        final List<BaseReq> received = new ArrayList<>();
        ShareHelper.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("isWXAppInstalled")) {
                        return true;
                    }
                    if (method.getName().equals("sendReq")) {
                        return received.add((BaseReq) args[0]);
                    }
                    return method.invoke(sdk, args);
                });
        return received;
    }

    /**
     * Plays WeChat answering a request: the answer goes to the app's WXEntryActivity through the
     * SDK's own message channel, with WeChat's token, and the app runs until quiet.
     */
    public Activity answerWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp?appid=" + app().getString(com.obsalia.xianshi.kl.R.string.app_id);
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        return settle();
    }

    /** Plays WeChat answering the app's last auth request: the user agreed, and WeChat gives this code. */
    public Activity answerAuth(List<BaseReq> weChat, String code) {
        SendAuth.Req req = (SendAuth.Req) weChat.get(weChat.size() - 1);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = req.state;
        resp.transaction = req.transaction;
        return answerWeChat(resp);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app as the launcher does, then follows what it opens. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent);
        return settle();
    }

    /** Creates and resumes the activity of an intent, pausing the one below it. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                top().pause().stop();
            }
            // the system hands the new activity its own copy of the intent, as it passes between processes
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            intent.setExtrasClassLoader(type.getClassLoader());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Plays a configuration change (the screen turned): the activity on top is recreated from its saved state. */
    public Activity recreate() {
        ActivityController<? extends Activity> old = top();
        Bundle state = new Bundle();
        old.pause().saveInstanceState(state).stop().destroy();
        ActivityController<? extends Activity> again = Robolectric.buildActivity(old.get().getClass(), old.get().getIntent());
        stack.set(stack.size() - 1, again);
        again.setup(state);
        return settle();
    }

    /** The home screen's bottom tabs (the news page has a tab strip under the same id). */
    public static TabLayout tabs(Activity main) {
        return ReflectionHelpers.getField(main, "mTabLayout");
    }

    /** Taps a bottom tab of the home screen as the user does, then runs until quiet. */
    public Activity tapTab(Activity main, int index) {
        tabs(main).getTabAt(index).getCustomView().performClick();
        return settle();
    }

    /** Runs the main looper for the given time, playing the system's part in the meantime. */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
        return current();
    }

    /** Runs until the activity on top is of the given type, for at most the given time. */
    public Activity runUntil(Class<? extends Activity> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
            step();
        }
        return current();
    }

    /** Runs until the app is quiet for a while: no activity started or finished, nothing posted, no request out. */
    public Activity settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 30 && System.currentTimeMillis() < end) {
            quiet = step() ? 0 : quiet + 1;
        }
        return current();
    }

    private boolean step() {
        // a request still on its way to the stand-in server counts as work, however slow the machine
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle()
                || ApiClient.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Robolectric hands the started intents back newest first; they are opened in the order started.
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        for (Intent next : started) {
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app().getPackageName())) {
                start(next);
                busy = true;
            } else {
                outside.add(next);
            }
        }
        while (!stack.isEmpty() && top().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                top().restart().start().resume();
            }
            busy = true;
        }
        // An activity that finished below the top (it started another and finished) is destroyed too.
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                stack.remove(i).destroy();
                busy = true;
            }
        }
        return busy;
    }

    /**
     * Plays the system's part for services: each service of the app that the app (or a test playing
     * another host) asked to start is created and handed its intent, an IntentService until it has
     * worked the intent off on its own thread; then the app runs until quiet. Returns the services run.
     */
    public List<android.app.Service> runServices() {
        List<android.app.Service> ran = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            if (next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(app().getPackageName())) {
                continue;
            }
            try {
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> controller =
                        Robolectric.buildService(Class.forName(next.getComponent().getClassName())
                                .asSubclass(android.app.Service.class), next).create().startCommand(0, 1);
                android.app.Service service = controller.get();
                for (int i = 0; i < 500 && service instanceof android.app.IntentService
                        && !shadowOf(service).isStoppedBySelf(); i++) {
                    Thread.sleep(10);
                }
                if (shadowOf(service).isStoppedBySelf()) {
                    controller.destroy();
                }
                ran.add(service);
            } catch (ClassNotFoundException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
            settle();
        }
        return ran;
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** The activity on top, or null when the app has closed all of them. */
    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** The text of the last toast shown (the app's ToastUtil shows its own view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The shown TextView with this text under root, or null. */
    public static TextView text(View root, String text) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that show on the current screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts that show in one part of a screen (a fragment's view, a list row), in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
