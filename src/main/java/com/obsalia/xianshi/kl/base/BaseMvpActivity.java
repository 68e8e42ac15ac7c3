/*
 * Abstract base for screens driven by a presenter, with toolbar wrapping, ActivityStack
 * registration, Umeng reporting and keyboard hiding. onCreate runs a fixed sequence: window
 * feature, intent handling, layout from getLayoutId wrapped in an optional toolbar, view binding,
 * stack registration, presenter creation and attach, then initData and initListeners. Those hooks
 * can therefore rely on bound views and an attached presenter, and the presenter is detached in
 * onDestroy. As a ListCallback it feeds loaded strings to an optional MarqueePresenter, which is
 * started in onResume and stopped in onStop. Permission results are forwarded to
 * PermissionManager.
 */
package com.obsalia.xianshi.kl.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.base.presenter.ListCallback;
import com.obsalia.xianshi.kl.base.toolbar.CustomToolBar;
import com.obsalia.xianshi.kl.base.toolbar.ToolBarContainer;
import com.obsalia.xianshi.kl.util.MarqueePresenter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.List;

/**
 * Activity 基类
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends AutoLayoutActivity implements View.OnClickListener, ListCallback {

    /**
     * Null if createPresenter returns null; attach and detach both skip a null presenter.
     */
    protected P presenter;
    /**
     * 输入法管理器
     */
    private InputMethodManager inputMethodManager = null;
    private FrameLayout contentFrame;
    public CustomToolBar toolBar;
    /**
     * 是否显示返回图标
     */
    public boolean showBackButton = true;
    /**
     * 是否使用toolbar
     */
    public boolean useToolbar = true;
    /**
     * Optional, set by setMarqueePresenter; each use checks for null.
     */
    private MarqueePresenter marqueePresenter;

    protected Context context;
    /**
     * 状态栏助手
     */
    public com.readystatesoftware.systembartint.SystemBarTintManager statusBarHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Obtained before super.onCreate so onTouchEvent can always use it.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
        // Runs before setContentView, which reads both flags; the fields are public, so a subclass
        // can also set them in its field initializers.
        setUseToolbar(useToolbar);
        setShowBackButton(showBackButton);
        // Runs before the layout is set, so a subclass can call setUseToolbar or setShowBackButton
        // from handleIntent and still affect the toolbar.
        if (handleIntent(getIntent())) {
        }
        setContentView(getLayoutId());
        // Binding happens here, not in setContentView, so views are bound before the presenter
        // exists; another setContentView call later would not rebind.
        ButterKnife.bind(this);
        ActivityStack.getInstance().pushActivity(this);
        // Assigned only now, so context is still null inside handleIntent and getLayoutId.
        this.context = this;
        // The presenter is created after views are bound and attached before initData, so initData
        // can already call into it.
        this.presenter = createPresenter();
        initViews();
        attachPresenter();
        initData();
        initListeners();
        PushAgent.getInstance(this).onAppStart();
    }

    protected abstract int getLayoutId();

    private void initViews() {
    }

    /**
     * A subclass calling this directly gets no ButterKnife binding; onCreate does the binding
     * itself.
     */
    @Override
    public void setContentView(int layoutResId) {
        if (useToolbar) {
            ToolBarContainer toolBarContainer = new ToolBarContainer(this, layoutResId);
            contentFrame = toolBarContainer.getContentFrame();
            toolBar = toolBarContainer.getToolBar();
            setupToolbarDefaults();
            super.setContentView(contentFrame);

            setSupportActionBar(toolBar);
            setupToolbarNavigation(toolBar);
        } else {
            super.setContentView(layoutResId);
        }
    }

    /**
     * Toolbar Defaults
     */
    private void setupToolbarDefaults() {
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
                finish();
            }
        });
    }

    /**
     * 是否现实返回图标
     */
    protected void setShowBackButton(boolean show) {
        this.showBackButton = show;
    }

    /**
     * 是否使用toolbar
     */
    protected void setUseToolbar(boolean useToolbar) {
        this.useToolbar = useToolbar;
    }


    /**
     * getSupportActionBar is non-null only after setSupportActionBar in setContentView, so both
     * title setters do nothing before then or without a toolbar.
     */
    protected void setTitleRes(int resId) {
        if (this.toolBar == null) {
            return;
        }
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setTitle(resId);
    }

    protected void setTitleText(CharSequence title) {
        if (this.toolBar == null) {
            return;
        }
        if (getSupportActionBar() == null) {
            return;
        }
        getSupportActionBar().setTitle(title);
    }

    /**
     * Works on the toolbar directly and does nothing if there is no toolbar.
     */
    protected void setTitleTextColor(int color) {
        if (this.toolBar == null) {
            return;
        }
        toolBar.setTitleTextColor(color);
    }

    protected void setTitleTextSize(int size) {
        if (this.toolBar == null) {
            return;
        }
        toolBar.setTitleTextSize(size);
    }

    /**
     * resId is a color resource id; the same color goes to the toolbar background and the status
     * bar.
     */
    protected void setToolbarColor(int resId) {
        if (this.toolBar == null) {
            return;
        }
        this.toolBar.setBackgroundColor(getResources().getColor(resId));

        setStatusBarColor(resId);
    }

    protected void setNavigationIconRes(int resId) {
        if (this.toolBar == null) {
            return;
        }
        toolBar.setNavigationIcon(resId);
    }

    /**
     * These menu setters check useToolbar, not toolBar, so they must be called after
     * setContentView has assigned the toolbar.
     */
    protected void setMenuIconRes(@DrawableRes int resId) {
        if (this.useToolbar) {
            toolBar.setMenuIcon(resId);
        }

    }

    protected void setMenuRightViewRes(@LayoutRes int resId) {
        if (this.useToolbar) {
            toolBar.setMenuRightView(resId);
        }
    }

    protected void setMenuText(final String text, final int textColor) {
        if (this.useToolbar) {
            toolBar.addMenuText(text, textColor);
        }
    }

    protected void setMenuClickListener(@Nullable View.OnClickListener onClickListener) {
        if (this.useToolbar) {
            toolBar.setOnMenuClickListener(onClickListener);
        }
    }

    public com.readystatesoftware.systembartint.SystemBarTintManager getStatusBarHelper() {
        if (statusBarHelper == null) {
            statusBarHelper = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
        }
        return statusBarHelper;
    }

    /**
     * Turns the tint on without setting the translucent flag, unlike setStatusBarColor.
     */
    public void setStatusBarAlpha(float alpha) {
        this.getStatusBarHelper().setStatusBarTintEnabled(true);
        this.getStatusBarHelper().setStatusBarAlpha(alpha);
    }

    /**
     * The translucent flag lets the window draw under the status bar before the tint color is
     * applied.
     */
    public void setStatusBarColor(int resId) {
        this.setTranslucentFlag(true);
        this.getStatusBarHelper().setStatusBarTintEnabled(true);
        this.getStatusBarHelper().setStatusBarTintColor(getResources().getColor(resId));
    }

    /**
     * true sets only the translucent status bit; false clears only that bit.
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
     * The activity itself is handed to the presenter as its view.
     */
    private void attachPresenter() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Subclasses register this activity as the click listener and handle clicks in
        // handleViewClick.
        handleViewClick(v);
    }

    protected abstract void handleViewClick(View v);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // The presenter is detached after the activity is taken out of the stack.
        if (presenter != null) {
            presenter.detachView();
        }

    }

    /**
     * 创建相应的Presenter
     */
    protected abstract P createPresenter();

    protected abstract void initData();

    protected abstract void initListeners();

    public void navigateTo(Class<? extends BaseMvpActivity> target) {
        navigateTo(target, null);
    }

    /**
     * Extras are added only when a bundle is given.
     */
    public void navigateTo(Class<? extends BaseMvpActivity> target, Bundle bundle) {
        Intent intent = new Intent(this, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转到其他activity
     *
     * @param target      目标页面的Activity
     * @param bundle      跳转携带的数据
     * @param requestCode 请求码
     */
    public void navigateToForResult(Class<?> target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, target);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity directly without calling super.onBackPressed.
        finish();
    }

    /**
     * 根据需要重写该方法（点击任意区域隐藏软键盘）
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN counts, and only touches no view consumed reach here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus()
                    .getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setMarqueePresenter(MarqueePresenter marqueePresenter) {
        this.marqueePresenter = marqueePresenter;
    }

    /**
     * Loaded items are appended to the marquee; without a marquee the list is dropped.
     */
    @Override
    public void onListLoaded(List<String> list) {
        if (marqueePresenter != null) {
            marqueePresenter.addItems(list);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Started on resume but stopped in onStop rather than onPause, so it keeps running while
        // the activity is paused but still visible.
        if (marqueePresenter != null) {
            marqueePresenter.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (marqueePresenter != null) {
            marqueePresenter.stop();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (handleIntent(intent)) {
        }
    }

    /**
     * Default accepts every intent; an override runs before the layout is set and again for each
     * new intent.
     */
    protected boolean handleIntent(Intent intent) {
        return true;
    }

    // The user's answer reaches the listener of PermissionRequester through PermissionManager.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.app.permissions.PermissionManager.with(this).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
