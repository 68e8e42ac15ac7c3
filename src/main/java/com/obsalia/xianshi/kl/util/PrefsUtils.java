package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.obsalia.xianshi.kl.base.provider.ProviderPreferences;
import com.obsalia.xianshi.kl.base.process.ProcessUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Static preference helpers. The background process reads the "XianShiConfig" file directly, and
 * every other process goes through ProviderPreferences.
 */
public class PrefsUtils {

    /**
     * 记录String偏好设置
     *
     * @param context {@link Context} 上下文
     * @param key     偏好设置key
     * @param value   偏好设置value
     * @return {@code true}：保存成功；{@code false}保存失败
     */
    public static boolean putString(Context context, String key, String value) {
            // commit() writes synchronously and reports success, so the caller blocks until the
            // write is done.
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putString(key, value);
            return editor.commit();
    }

    /**
     * 获取String类型偏好设置
     *
     * @param context      {@link Context} 上下文
     * @param key          偏好设置key
     * @param defaultValue 偏好设置默认值
     * @return 偏好设置value
     */
    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * 记录整型偏好设置
     *
     * @param context {@link Context} 上下文
     * @param key     偏好设置key
     * @param value   偏好设置value
     * @return {@code true}：保存成功；{@code false}保存失败
     */
    public static boolean putInt(Context context, String key, Integer value) {
        // A null value is rejected and the stored value is left untouched.
        if (value == null) {
            return false;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 获取int类型偏好设置
     *
     * @param context      {@link Context} 上下文
     * @param key          偏好设置key
     * @param defaultValue 偏好设置默认值
     * @return 偏好设置value
     */
    public static int getInt(Context context, String key, Integer defaultValue) {
        // A null default becomes 0, so a missing key reads as 0.
        if (defaultValue == null) {
            defaultValue = 0;
        }
        return getPrefs(context).getInt(key, defaultValue);
    }

    /**
     * 记录Long类型偏好设置
     *
     * @param context {@link Context} 上下文
     * @param key     偏好设置key
     * @param value   偏好设置value
     * @return {@code true}：保存成功；{@code false}保存失败
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 获取long类型偏好设置
     *
     * @param context      {@link Context} 上下文
     * @param key          偏好设置key
     * @param defaultValue 偏好设置默认值
     * @return 偏好设置value
     */
    public static long getLong(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    /**
     * 记录Boolean类型偏好设置
     *
     * @param context {@link Context} 上下文
     * @param key     偏好设置key
     * @param value   偏好设置value
     * @return {@code true}：保存成功；{@code false}保存失败
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取boolean类型偏好设置
     *
     * @param context      {@link Context} 上下文
     * @param key          偏好设置key
     * @param defaultValue 偏好设置默认值
     * @return 偏好设置value
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    /**
     * 序列化
     */
    private static String serialize(Object data) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutStream = new ObjectOutputStream(outStream);
            objectOutStream.writeObject(data);
            // Base64 turns the serialized bytes into a string that can be stored as a preference.
            // DEFAULT adds line breaks, which decode accepts.
            String parsedData = new String(Base64.encode(outStream.toByteArray(), Base64.DEFAULT));
            objectOutStream.close();

            return parsedData;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when writing fails. For example, a non-Serializable element raises
        // NotSerializableException, which is an IOException.
        return null;
    }

    /**
     * 反序列化
     *
     * @param objectString 输入的字符串
     */
    private static Object deserialize(String objectString) {
        // Any decoding, stream or class error yields null instead of throwing.
        byte[] oBytes = Base64.decode(objectString.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream deInStream = new ByteArrayInputStream(oBytes);
        try {

            ObjectInputStream deInObjectStream = new ObjectInputStream(deInStream);
            Object result = deInObjectStream.readObject();
            deInObjectStream.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置List集合
     */
    public static void putList(Context context, String key, List<?> list) {
        // Unlike the other setters this uses apply(). The write is asynchronous and no result is
        // reported. The list and all its elements must be Serializable.
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, serialize(list));
        editor.apply();
    }

    /**
     * 获取List集合
     */
    public static List<?> getList(Context context, String key) {
        // Returns null both when the key is absent and when the stored string cannot be read back.
        String providerValue = getPrefs(context).getString(key, null);
        if (providerValue != null) {
            return (List<?>) deserialize(providerValue);
        }
        return null;
    }

    private static SharedPreferences getPrefs(Context context) {
        // Processes choose their store here, so every getter and setter follows the same rule.
        if (ProcessUtils.isBackgroundProcess()) {
            return context.getSharedPreferences("XianShiConfig", Context.MODE_PRIVATE);
        }
        return ProviderPreferences.getInstance(context);
    }

}
