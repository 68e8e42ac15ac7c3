package com.obsalia.xianshi.kl.net;

import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * The host that the app talks to, kept as one JSON string in configPath. A value kept there
 * overrides the default that readValue is given.
 */
public class AppConfig {

    private String configPath;
    private com.google.gson.Gson gson;
    private String value;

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
     * The kept value, or defValue when the config holds none.
     */
    public String readValue(String defValue) {
        return value != null ? value : defValue;
    }

    /**
     * Keeps data, in memory and in the file, unless a value is kept already; returns the kept value.
     */
    public String writeValue(String data) {
        if (value == null) {
            value = data;
            try (Writer writer = new FileWriter(configPath)) {
                gson.toJson(value, writer);
            } catch (IOException e) {
                // The value still holds for this run.
            }
        }
        return value;
    }

    /**
     * Reads the file again: its value is kept, or none when there is no file.
     */
    public void reset() {
        value = null;
        File file = new File(configPath);
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                value = gson.fromJson(reader, String.class);
            } catch (IOException e) {
                // No value is kept when the file can't be read.
            }
        }
    }
}
