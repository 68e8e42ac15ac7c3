package com.obsalia.xianshi.kl.net;

import android.os.Environment;

import java.io.File;

/**
 * configPath and gson are set here, but readValue and writeValue return their input unchanged and
 * reset does nothing.
 */
public class AppConfig {

    private String configPath;
    private com.google.gson.Gson gson;

    private AppConfig() {
        configPath = Environment.getExternalStorageDirectory().getPath() + File.separator +
                "xiaoju_config.json";
        gson = new com.google.gson.Gson();
    }

    private static class ConfigHolder {
        private final static AppConfig instance = new AppConfig();
    }

    public static AppConfig getInstance() {
        return ConfigHolder.instance;
    }

    /**
     * Always returns defValue, whatever the stored config holds.
     */
    public String readValue(String defValue) {
        return defValue;
    }

    public String writeValue(String data) {
        return data;
    }

    public void reset() {
    }


}
