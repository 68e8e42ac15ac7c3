package com.obsalia.xianshi.kl.ui.me;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsalia.xianshi.kl.ui.home.MainActivity;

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
        host.tapTab(main, 3);
        // Lets the tab's delayed work run for 1000 ms before callers read it.
        host.run(1000);
        return main;
    }

    public static Activity tap(Host host, int id) {
        host.current().findViewById(id).performClick();
        return host.settle();
    }

    public static Activity tap(Host host, String text) {
        // Finds the view by its visible text anywhere in the current window.
        Host.text(host.current().getWindow().getDecorView(), text).performClick();
        return host.settle();
    }

    public static Activity back(Host host) {
        // Returns the screen that is on top once the current one has finished.
        host.current().finish();
        return host.settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // ---- other users' devices ----

    /** Registers or signs in a phone on another device; returns its token. */
    public static String user(String phone) {
        // A code must be requested first, so that the server holds one for this phone to log in
        // with.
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
                // A body starting with "{" is sent as JSON and any other body as form fields. Form
                // values are sent as given, so callers encode them.
                c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json"
                        : "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // HttpURLConnection throws here for error statuses, and that is rethrown below as
            // IllegalStateException.
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            // A reply that is not a JSON object, such as an HTML page, gives an empty object
            // instead of a parse error.
            return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user of token enters an invite code on the invite-code page. */
    public static void enterInviteCode(String token, String code) {
        try {
            // The token goes as a form field, not the token header. The code is URL-encoded
            // because it is passed in a form body.
            call("POST", "h5/detailShare/inviCode.html", null, "token=" + token + "&code=" + URLEncoder.encode(code, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
