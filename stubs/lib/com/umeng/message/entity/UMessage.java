/*
 * Stand-in for Umeng push's message (com.umeng.umsdk:push), whose served classes the JVM refuses (see
 * UMConfigure). Reads Umeng's message JSON: the display fields in "body", the app's own key/value pairs in
 * "extra".
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String ticker;
    public String title;
    public String text;
    public String after_open;
    public String custom;
    public boolean play_vibrate;
    public boolean play_lights;
    public boolean play_sound;
    public Map<String, String> extra;

    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        JSONObject body = json.getJSONObject("body");
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        after_open = body.optString("after_open");
        custom = body.optString("custom");
        play_vibrate = body.optBoolean("play_vibrate", true);
        play_lights = body.optBoolean("play_lights", true);
        play_sound = body.optBoolean("play_sound", true);
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extras.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
