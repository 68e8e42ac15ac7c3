// Stand-in for AutoLayout (com.zhy:autolayout): design size and screen size used to scale px values.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * Holds the design size (manifest meta-data "design_width" / "design_height", in px) and the
 * screen size. Values written in px in layouts are treated as px of the design size.
 */
public class AutoLayoutConifg {

    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";
    /** Used when the manifest has no design size. */
    private static final int DEFAULT_DESIGN_WIDTH = 720;
    private static final int DEFAULT_DESIGN_HEIGHT = 1280;

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;
    private int screenWidth;
    private int screenHeight;
    private int designWidth;
    private int designHeight;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Scale against the whole display (system bars included) instead of the usable area. */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }

    /** Reads the sizes once; later calls do nothing. */
    public void init(Context context) {
        if (screenWidth > 0) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Bundle meta = null;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("AutoLayout", e);
        }
        designWidth = meta != null ? meta.getInt(KEY_DESIGN_WIDTH, 0) : 0;
        designHeight = meta != null ? meta.getInt(KEY_DESIGN_HEIGHT, 0) : 0;
        // When the design size is missing or not positive, this falls back to 720x1280. The
        // library instead throws a RuntimeException that asks for both meta-data values.
        if (designWidth <= 0 || designHeight <= 0) {
            Log.w("AutoLayout", "no design_width/design_height meta-data, using "
                    + DEFAULT_DESIGN_WIDTH + "x" + DEFAULT_DESIGN_HEIGHT);
            designWidth = DEFAULT_DESIGN_WIDTH;
            designHeight = DEFAULT_DESIGN_HEIGHT;
        }

        Point size = new Point();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm != null ? wm.getDefaultDisplay() : null;
        if (display != null && useDeviceSize) {
            display.getRealSize(size);
        } else if (display != null) {
            display.getSize(size);
            int id = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                size.y -= app.getResources().getDimensionPixelSize(id);
            }
        }
        if (size.x <= 0 || size.y <= 0) {
            size.x = app.getResources().getDisplayMetrics().widthPixels;
            size.y = app.getResources().getDisplayMetrics().heightPixels;
        }
        screenWidth = size.x;
        screenHeight = size.y;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    public boolean isInitialized() {
        return screenWidth > 0;
    }
}
