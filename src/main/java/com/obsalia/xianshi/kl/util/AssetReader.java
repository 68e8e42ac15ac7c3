/*
 * Reads a text file from the app's assets into one string. Line breaks are dropped because
 * readLine strips line terminators, so the lines "a" and "b" become "ab".
 */
package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public String readAsset(Context context, String filename) {
        String content = "";
        StringBuilder builder = null;
        try {
            AssetManager am = context.getAssets();
            BufferedReader in = null;
            in = new BufferedReader(new InputStreamReader(am.open(filename)));
            String line;
            builder = new StringBuilder();
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            // If opening the asset fails, the builder stays null and "" is returned. A failure
            // partway through returns the lines read so far.
            e.printStackTrace();
        }
        if(builder != null) {
            content = builder.toString();
        }
        return content;
    }
}
