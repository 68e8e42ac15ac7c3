/*
 * Base activity that can wrap a screen's layout in a toolbar container, keeps itself in
 * ActivityStack from onCreate to onDestroy, reports resume and pause to Umeng analytics and hides
 * the soft keyboard on touch. useToolbar and showBackButton are read only when setContentView
 * runs, so a subclass has to set them before calling it. setContentView binds ButterKnife views
 * after the content is in place. Status bar colouring goes through a lazily created
 * SystemBarTintManager.
 */
package com.obsalia.xianshi.kl.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.toolbar.CustomToolBar;
import com.obsalia.xianshi.kl.base.toolbar.ToolBarContainer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity {

    protected FrameLayout contentFrame;
    protected CustomToolBar toolBar;
    /**     输入法管理器     */
    protected InputMethodManager inputMethodManager = null;
    /**     状态栏助手       */
    public com.readystatesoftware.systembartint.SystemBarTintManager statusBarHelper = null;
    /**     上下文        */
    protected Context context;
    /**     是否显示返回图标        */
    protected boolean showBackButton = true;
    /**     是否使用toolbar        */
    protected boolean useToolbar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before any content exists, since a window feature cannot be requested once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Obtained before anything else so onTouchEvent can always use it.
        inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
        context=this;
        // Subclasses override handleIntent to read the launch intent; it runs before the subclass
        // sets its content view.
        if(handleIntent(getIntent())){
        }
        // Sends the current field values through the overridable setters.
        setUseToolbar(useToolbar);
        setShowBackButton(showBackButton);
        // Pushed here and removed in onDestroy, so the stack holds each live instance once.
        ActivityStack.getInstance().pushActivity(this);
        PushAgent.getInstance(this).onAppStart();

    }

    /**
     * With the toolbar, the layout is wrapped in a ToolBarContainer and the toolbar is styled
     * before the frame becomes the content; setSupportActionBar runs after the view is attached,
     * and the navigation icon and click handling are set after that.
     */
    @Override
    public void setContentView(int layoutResId) {
        if (useToolbar) {
            ToolBarContainer toolBarContainer = new ToolBarContainer(this, layoutResId);
            contentFrame = toolBarContainer.getContentFrame();
            toolBar = toolBarContainer.getToolBar();
            setupToolbar();
            super.setContentView(contentFrame);

            setSupportActionBar(toolBar);
            setupToolbarNavigation(toolBar);
        } else {
            super.setContentView(layoutResId);
        }

        // Bound after the content is set, since ButterKnife looks the views up in the content.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 点击任意区域隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Activity.onTouchEvent only gets touches no view consumed, so this hides the keyboard
        // when a blank area is pressed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (getCurrentFocus() != null && getCurrentFocus()
                    .getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(handleIntent(intent)){
        }
    }

    /**
     * Default accepts every intent.
     */
    protected boolean handleIntent(Intent intent) {
        return true;
    }

    /**
     * 是否使用toolbar
     */
    protected void setUseToolbar(boolean useToolbar) {
        this.useToolbar = useToolbar;
    }

    /**
     * 是否现实返回图标
     */
    protected void setShowBackButton(boolean show) {
        this.showBackButton = show;
    }


    /**
     * Colours the toolbar and status bar white; without the back icon the title is moved in by a
     * start margin of 50.
     */
    private void setupToolbar() {
        if (toolBar != null) {
            setToolbarColor(R.color.white);
            if (!showBackButton) {
                toolBar.setTitleMarginStart(50);
            }
        }
    }

    private void setupToolbarNavigation(CustomToolBar toolBar) {
        if (toolBar == null) {
            return;
        }
        if (this.showBackButton) {
            toolBar.setNavigationIcon(R.drawable.back_black);
        } else {
            toolBar.setNavigationIcon(null);
        }
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button finishes the activity.
                finish();
            }
        });
    }

    protected void setToolbarColor(int resId) {
        if (this.toolBar == null) {
            return;
        }
        this.toolBar.setBackgroundColor(getResources().getColor(resId));
        setStatusBarColor(resId);
    }



    /**
     * resId is a color resource id, not a color value. The translucent status flag lets the window
     * draw under the status bar, and the tint manager paints the color there.
     */
    public void setStatusBarColor(int resId) {
        this.setTranslucentFlag(true);
        this.getStatusBarHelper().setStatusBarTintEnabled(true);
        this.getStatusBarHelper().setStatusBarTintColor(getResources().getColor(resId));
    }

    /**
     * true sets only the translucent status bit; false clears only that bit and leaves the other
     * window flags as they were.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Created on first use and reused afterwards.
     */
    public com.readystatesoftware.systembartint.SystemBarTintManager getStatusBarHelper() {
        if (statusBarHelper == null) {
            statusBarHelper = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
        }
        return statusBarHelper;
    }
}
