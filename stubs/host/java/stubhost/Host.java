// Stand-in for the Android device and its launcher, run under Robolectric: it starts the app's stand-in
// server, points the app at it through the app's own setting (AppConfig), launches the LAUNCHER activity, and
// plays the system's part afterwards: activities that the app starts are created and resumed, finished ones
// are destroyed, and the main looper runs with the clock moving on.
package stubhost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.net.ApiService;
import com.obsalia.xianshi.kl.net.AppConfig;
import com.obsalia.xianshi.kl.ui.login.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static StubServer server;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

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
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time, playing the system's part in the meantime. */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
        return current();
    }

    /** Runs until the app has been quiet for a while: no activity started or finished, nothing posted. */
    public Activity settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 15000;
        while (quiet < 30 && System.currentTimeMillis() < end) {
            quiet = step() ? 0 : quiet + 1;
        }
        return current();
    }

    private boolean step() {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app().getPackageName())) {
            start(next);
            busy = true;
        }
        while (!stack.isEmpty() && top().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                top().restart().start().resume();
            }
            busy = true;
        }
        return busy;
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** The activity on top, or null when the app has closed all of them. */
    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** The texts that show on the current screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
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
