package com.obsalia.xianshi.kl.ui.me;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.ui.home.MainActivity;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;

import stubhost.Host;

/**
 * What the tests of the "Me" screens do: reach the profile tab, tap, read texts and toasts, and play
 * other users' devices, which talk to the server directly.
 */
public final class Me {

    private Me() {
    }

    /** A device shows today's date: the clock of the app under test starts at the real time. */
    public static void clockNow() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
    }

    /** From the app's start (signed in) to the profile tab. */
    public static MainActivity profile(Host host) {
        host.launch();
        MainActivity main = (MainActivity) host.settle();
        ViewGroup root = (ViewGroup) main.findViewById(R.id.main_pager).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TabLayout) {
                ((TabLayout) root.getChildAt(i)).getTabAt(3).getCustomView().performClick();
            }
        }
        host.run(1000);
        return main;
    }

    public static Activity tap(Host host, int id) {
        host.current().findViewById(id).performClick();
        return host.settle();
    }

    public static Activity tap(Host host, String text) {
        text(host.current().getWindow().getDecorView(), text).performClick();
        return host.settle();
    }

    public static Activity back(Host host) {
        host.current().finish();
        return host.settle();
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

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (ToastUtil shows its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView view = toast.getView() instanceof TextView ? (TextView) toast.getView()
                : (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        return view.getText().toString();
    }

    // ---- other users' devices ----

    /** Registers or signs in a phone on another device; returns its token. */
    public static String user(String phone) {
        call("GET", "validcode/" + phone, null, null);
        JsonObject data = call("POST", "user/phone", null, "phone=" + phone + "&code=" + Host.server().smsCode(phone))
                .getAsJsonObject("data");
        return data.get("token").getAsString();
    }

    /** Calls the server as the user of token: form fields or a JSON body ("{..."). */
    public static JsonObject call(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json"
                        : "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user of token enters an invite code on the invite-code page. */
    public static void enterInviteCode(String token, String code) {
        try {
            call("POST", "h5/detailShare/inviCode.html", null, "token=" + token + "&code=" + URLEncoder.encode(code, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
