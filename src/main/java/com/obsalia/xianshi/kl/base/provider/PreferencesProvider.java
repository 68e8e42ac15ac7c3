package com.obsalia.xianshi.kl.base.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Holds the "XianShiConfig" preferences for ProviderPreferences; all access goes through call().
 */
public class PreferencesProvider extends ContentProvider {

    static final String PREFS_NAME = "XianShiConfig";

    private SharedPreferences prefs;

    @Override
    public boolean onCreate() {
        prefs = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return true;
    }

    /**
     * The get methods answer in "value", with the default that extras carry there; "edit" applies
     * an editor's changes and answers whether they were written.
     */
    @Override
    public Bundle call(String method, String key, Bundle extras) {
        Bundle result = new Bundle();
        switch (method) {
            case "getString":
                result.putString("value", prefs.getString(key, extras.getString("value")));
                break;
            case "getInt":
                result.putInt("value", prefs.getInt(key, extras.getInt("value")));
                break;
            case "getLong":
                result.putLong("value", prefs.getLong(key, extras.getLong("value")));
                break;
            case "getBoolean":
                result.putBoolean("value", prefs.getBoolean(key, extras.getBoolean("value")));
                break;
            case "edit":
                result.putBoolean("value", edit(extras));
                break;
            default:
                return null;
        }
        return result;
    }

    private boolean edit(Bundle changes) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : changes.getStringArrayList("removed")) {
            editor.remove(key);
        }
        Bundle values = changes.getBundle("values");
        for (String key : values.keySet()) {
            Object value = values.get(key);
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            }
        }
        return editor.commit();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
