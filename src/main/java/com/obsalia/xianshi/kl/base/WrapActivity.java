/*
 * Base activity that, when both the theme and the current action bar allow it, wraps the layout
 * passed to setContentView with a toolbar built by ToolbarHelper and installs that toolbar as the
 * support action bar. When the theme asks for a translucent status bar, it also makes the window
 * draw behind the bar and tints it. The toolbar and tinter exist only after setContentView, so the
 * color, icon and tint setters do nothing before that call or when the feature is off. Subclasses
 * hook in through onToolbarAttached and onToolbarNavigationClick, and isStarted is true between
 * onStart and onStop.
 */
package com.obsalia.xianshi.kl.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.WindowDecorActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.toolbar.StatusBarTinter;
import com.obsalia.xianshi.kl.base.toolbar.ToolbarHelper;
import com.obsalia.xianshi.kl.util.ThemeAttrs;

public class WrapActivity extends AppCompatActivity {

    private static final String TAG = "WrapActivity";
    private StatusBarTinter statusBarTinter;
    protected boolean isStarted = false;
    protected ToolbarHelper toolbarHelper;

    protected boolean isToolbarEnabled() {
        // A null action bar counts as allowed, since instanceof is false for null; the theme
        // attribute defaults to true when unset.
        boolean toolbarActivityEnable = !(getSupportActionBar() instanceof WindowDecorActionBar);
        boolean toolbarThemeEnable = ThemeAttrs.resolveBoolean(this, R.attr.windowActionBar, true);
        return toolbarActivityEnable && toolbarThemeEnable;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // 是否支持自定义Toolbar标题栏
        if (!isToolbarEnabled()) {
            super.setContentView(layoutResID);
        } else {
            toolbarHelper = new ToolbarHelper(this, layoutResID);
            Toolbar toolbar = toolbarHelper.getToolbar();
            // The toolbar background comes from colorPrimary, or 0 (transparent) when the
            // attribute does not resolve.
            setToolbarColor(ThemeAttrs.resolveInt(this, R.attr.colorPrimary, 0));
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarNavigationClick();
                }
            });
            setNavigationIcon(ThemeAttrs.resolveDrawable(this, R.attr.theme_tool_bar_nar_icon));
            // The title starts empty, replacing the default label; subclasses set one through
            // setToolbarTitle.
            setToolbarTitle("");
            // Installs the combined toolbar-plus-content layout built by ToolbarHelper, then lets
            // subclasses customise the toolbar.
            setContentView(toolbarHelper.getContentView());
            onToolbarAttached(toolbarHelper);
        }
        // Checked outside both branches, so the translucent status bar applies even when the
        // toolbar is disabled.
        if (ThemeAttrs.resolveBoolean(this, android.R.attr.windowTranslucentStatus, false)) {
            applyTranslucentStatusBar();
        }
    }

    private void applyTranslucentStatusBar() {
        setupTransparentWindow();

        statusBarTinter = new StatusBarTinter(this);
        statusBarTinter.setTintEnabled(true);
        int statusBarColor = ThemeAttrs.resolveInt(this, R.attr.colorPrimaryDark, 0);

        // On M and above the tint is used as is, and the light-status-bar flag is set or cleared
        // from theme_status_bar_dark_enable; older versions instead blend status_bar_foreground_bg
        // over the tint with compositeColors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarTinter.setTintColor(statusBarColor);
            boolean statusBarIconDarkEnable = ThemeAttrs.resolveBoolean(this, R.attr.theme_status_bar_dark_enable, false);
            View decor = getWindow().getDecorView();
            // Reading the current flags and toggling only LIGHT_STATUS_BAR keeps the layout flags
            // that setupTransparentWindow just set.
            int ui = decor.getSystemUiVisibility();
            if (statusBarIconDarkEnable) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
        } else {
            int foregroundBg = getResources().getColor(R.color.status_bar_foreground_bg);
            statusBarTinter.setTintColor(ColorUtils.compositeColors(foregroundBg, statusBarColor));
        }

    }

    private void setupTransparentWindow() {
        Window w = getWindow();
        // Lay content out behind a transparent status bar drawn by the window
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // This replaces every system UI flag with the stable fullscreen layout pair.
        w.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Drawing the system bar backgrounds with a status bar color of 0 leaves the bar fully
        // transparent over the content.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(0);
        }
    }

    protected void onToolbarAttached(ToolbarHelper toolbarHelper) {
    }

    /**
     * By default the navigation icon behaves like the back key; override to change it.
     */
    protected void onToolbarNavigationClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void setToolbarTitle(String title) {
        // Works on whichever support action bar is present, the toolbar or a window-decor bar, and
        // does nothing when there is none.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    protected void setToolbarTitleRes(@StringRes int titleRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleRes);
        }
    }

    protected void setNavigationIcon(Drawable drawable) {
        if (toolbarHelper != null) {
            toolbarHelper.setNavigationIcon(drawable);
        }
    }

    public void setToolbarColor(@ColorInt int color) {
        if (toolbarHelper != null) {
            toolbarHelper.getToolbar().setBackgroundColor(color);
        }
    }

    public void setToolbarTint(@ColorInt int tintColor) {
        if (toolbarHelper != null) {
            toolbarHelper.setTintColor(tintColor);
        }
    }

    public void setStatusBarTint(@ColorInt int color) {
        if (statusBarTinter != null) {
            statusBarTinter.setTintColor(color);
        }
    }


    public void setStatusBarDrawable(@DrawableRes int drawableRes) {
        if (statusBarTinter != null) {
            statusBarTinter.setTintDrawable(getResources().getDrawable(drawableRes));
        }
    }

    /**
     * Applies one color to both bars; each half silently does nothing if its part was never
     * created.
     */
    protected void setBarColor(@ColorInt int color) {
        setToolbarColor(color);
        setStatusBarTint(color);
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view holds focus;
        // HIDE_NOT_ALWAYS skips a keyboard that was shown with SHOW_FORCED.
        if (imm.isActive() && getCurrentFocus() != null) {

            IBinder windowToken = getCurrentFocus().getWindowToken();
            if (windowToken != null) {
                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
