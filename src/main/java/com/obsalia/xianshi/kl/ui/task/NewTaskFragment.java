/*
 * Shows the user's task page in a WebView inside a pull-to-refresh layout and turns link clicks
 * from that page into in-app navigation. loadTaskPage starts a load and a 20-second timer.
 * Whichever of onPageFinished or the timer comes first calls updateViewState, which picks between
 * the page and the error view and ends the refresh. The flags loading, loaded and resultHandled
 * are shared between these steps so that each load is judged once. EventBus events for refresh,
 * sign, login and chat-login results trigger a reload; the chat-login result first logs in with
 * the returned code. initViews must run before any load, because it creates the WebView that
 * loadTaskPage uses.
 */
package com.obsalia.xianshi.kl.ui.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.base.BaseMvpActivity;
import com.obsalia.xianshi.kl.base.WebViewActivity;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.event.RefreshEvent;
import com.obsalia.xianshi.kl.event.ClickEvent;
import com.obsalia.xianshi.kl.event.SignSuccessEvent;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.ServerConfigEntity;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;
import com.obsalia.xianshi.kl.entity.UserEntity;
import com.obsalia.xianshi.kl.net.ApiClient;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.util.LinkHandler;
import com.obsalia.xianshi.kl.util.NetworkUtils;
import com.obsalia.xianshi.kl.util.PrefsUtils;
import com.obsalia.xianshi.kl.util.ShareHelper;
import com.obsalia.xianshi.kl.util.TimeoutTimer;
import com.obsalia.xianshi.kl.util.ToastUtil;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.ui.home.MainActivity;
import com.obsalia.xianshi.kl.ui.invitefriends.InviteFriendsActivity;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.ui.prentice.PrenticeActivity;
import com.obsalia.xianshi.kl.ui.wallet.CashActivity;
import com.obsalia.xianshi.kl.ui.wallet.WalletActivity;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.obsalia.xianshi.kl.widget.LazyFragment;
import com.obsalia.xianshi.kl.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.stat.hybrid.StatHybridHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class NewTaskFragment extends LazyFragment {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshView;
    @BindView(R.id.error_view)
    ConnectErrorView mErrorView;
    @BindView(R.id.bg_top_view)
    ImageView mTopBgView;
    @BindView(R.id.webview_container)
    FrameLayout mWebViewContainer;

    /**
     * Created in initViews rather than bound from the layout, so it is null until then and every
     * method using it needs initViews to have run.
     */
    WebView webView;
    private String url;
    /**
     * Stays true unless an error callback or the timeout clears it. It is reset to true at each
     * load start and tightened in updateViewState by content height and network checks.
     */
    private boolean loaded = true;
    /**
     * True from the start of a load until updateViewState finishes it; a loadTaskPage call in
     * between is ignored.
     */
    private boolean loading = false;
    /**
     * Makes updateViewState act only once per load, because both the timeout and onPageFinished
     * call it and onPageFinished can fire more than once.
     */
    private boolean resultHandled = false;
    /**
     * Host context saved in onAttach. handleUrl casts it to BaseMvpActivity or MainActivity, so
     * those branches need the fragment to sit in such an activity.
     */
    private Context context;
    private TimeoutTimer timeoutTask;
    /**
     * Attach time in milliseconds as a string. It is sent with the chat login and compared with
     * each result event's transaction, so only results for this fragment's request are used.
     */
    private String requestId;

    /**
     * Passes an empty arguments bundle; Fragment.instantiate creates the instance by class name.
     */
    public static NewTaskFragment newInstance(Context context) {
        Bundle args = new Bundle();
        return (NewTaskFragment) Fragment.instantiate(context, NewTaskFragment.class.getName(), args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        requestId = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void initViews(View view) {
        // Registered here and unregistered in onDestroyView, so each created view has exactly one
        // registration.
        EventBus.getDefault().register(this);
        ClassicsHeader header = new ClassicsHeader(getContext());
        header.setBackgroundColor(getResources().getColor(R.color.transparent));
        header.setArrowResource(R.drawable.iconfont_down_white);
        header.setEnableLastTime(false);
        header.setAccentColorId(R.color.white);
        mRefreshView.setRefreshHeader(header);
        // Only pull-down refresh is used. A pull during a running load is ignored by the loading
        // guard, and its spinner is ended when updateViewState finishes that earlier load.
        mRefreshView.setEnableLoadMore(false);
        mRefreshView.setEnableOverScrollBounce(false);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });

        // add web view into layout
        webView = new WebView(App.getAppContext());
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        mWebViewContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The error view starts in loading mode, and a tap on it retries the page load.
        mErrorView.setShowLoading(true);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTaskPage();
            }
        });
        initWebView();
    }

    @Override
    protected void loadData() {
        loadTaskPage();
    }

    /**
     * Builds the page URL from the session token, arms the timeout, hides the WebView and shows
     * the loading view, then loads or reloads; updateViewState later ends the load.
     */
    private void loadTaskPage() {
        if (loading) {
            return;
        }

        loading = true;
        // Resetting these flags makes each load start as a success until shown otherwise, and lets
        // updateViewState judge it anew.
        loaded = true;
        resultHandled = false;

        url = ShareUrls.taskStatusUrl + UserSession.getToken();
        // Cancels a timer left from an earlier load so it cannot end this one early.
        if (timeoutTask != null) {
            timeoutTask.removeCallbacksAndMessages(null);
        }

        // treat the page as failed if it has not finished within 20 seconds
        timeoutTask = new TimeoutTimer();
        // After 20 * 1000 = 20000 ms without a finish, the load is marked failed and judged. If
        // the page finished first, updateViewState has already removed this callback.
        timeoutTask.postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = false;
                updateViewState();
            }
        },  20 * 1000);

        // show loading view
        mErrorView.showLoading();
        // INVISIBLE hides the WebView but keeps its layout; updateViewState later sets it to
        // VISIBLE or GONE.
        webView.setVisibility(View.INVISIBLE);
        webView.stopLoading();
        webView.setBackgroundColor(getResources().getColor(R.color.white));
        // When the URL matches the one already shown, for example because the token is unchanged,
        // the page is reloaded; a changed token loads the new URL.
        if (url.equals(webView.getUrl())) {
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
    }

    private void initWebView() {
        // Configures the settings, removes the named bridge interfaces and installs the clients
        // that route link clicks and report load results.
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(false);
        s.setLoadWithOverviewMode(true);
        s.setAppCacheEnabled(false);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setSupportZoom(true);
        s.setSavePassword(false);

        // 腾讯移动分析 for hybrid
        StatHybridHandler.initWebSettings(s);

        // prevent security issue
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");

        webView.setVisibility(View.VISIBLE);

        // Every link click is intercepted, so the WebView never navigates away from the task page
        // on its own. URLs not taken by the analytics handler go to handleUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // 腾讯移动分析 for h5
                if (StatHybridHandler.handleWebViewUrl(webView, url)) {
                    return true;
                }

                handleUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Any error that carries a failing URL marks the load failed, with no check of
                // which frame it came from.
                if (!TextUtils.isEmpty(failingUrl)) {
                    loaded = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload is only called on API 23 and later, where an error of the page
                // itself marks the load as failed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && request.isForMainFrame()) {
                    loaded = false;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // An HTTP error status of the page itself marks the load as failed; one for a
                // subresource does not.
                if (request.isForMainFrame()) {
                    loaded = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Judges the load; if the timeout has already done so, this call returns early.
                updateViewState();
            }
        });

        // Both overrides only call the default behaviour.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    /**
     * Parses the URL into a type and a value and acts on the type. A URL the parser rejects, or an
     * unknown type, does nothing.
     */
    private void handleUrl(String url) {
        UrlParser.ParsedUrl parsedUrl = UrlParser.parse(url);
        if (parsedUrl == null) {
            // url is not supported
            return;
        }
        switch (parsedUrl.getType()) {
            case 1:
                // A non-numeric value leaves dest at -1, which matches no case, so nothing
                // happens. For example, the value "3" opens WebViewActivity with makeMoneyUrl.
                int dest = -1;
                try {
                    dest = Integer.valueOf(parsedUrl.getValue());
                } catch (Exception e) {
                }
                switch (dest) {
                    case 1:
                        ((BaseMvpActivity) context).navigateTo(InviteFriendsActivity.class);
                        Analytics.trackEvent(context, 40011);
                        break;
                    case 2:
                        // Starts the chat login tagged with requestId; its result arrives through
                        // onWeChatAuthorizationSuccess.
                        ShareHelper.loginWechat(requestId);
                        Analytics.trackEvent(context, 40002);
                        break;
                    case 3:
                        Bundle guide = new Bundle();
                        guide.putInt("load_web_interface_type", 1);
                        guide.putString("web_url", ShareUrls.makeMoneyUrl);
                        ((BaseMvpActivity) context).navigateTo(WebViewActivity.class, guide);
                        Analytics.trackEvent(context, 40013);
                        break;
                    case 4:
                        ((BaseMvpActivity) context).navigateTo(WalletActivity.class);
                        Analytics.trackEvent(context, 40018);
                        break;
                    case 5:
                        ((BaseMvpActivity) context).navigateTo(CashActivity.class);
                        break;
                    case 6:
                        ((BaseMvpActivity) context).navigateTo(PrenticeActivity.class);
                        break;
                }
                break;
            case 2:
                // Types 2 and 3 both open BaseDialogActivity and differ only in the view type
                // passed, 1 or 5, and in tracking.
                Intent intent = new Intent(context, BaseDialogActivity.class);
                intent.putExtra("ADD_VIEW_TYPE", 1);
                context.startActivity(intent);
                break;
            case 3:
                intent = new Intent(context, BaseDialogActivity.class);
                intent.putExtra("ADD_VIEW_TYPE", 5);
                context.startActivity(intent);
                Analytics.trackEvent(context, 40008);
                break;
            case 5:
                // Parsed the same way as type 1. The value selects the MainActivity page one
                // lower, so "2" selects page 1 and "4" selects page 3. The cast throws
                // ClassCastException if the host is not MainActivity.
                dest = -1;
                try {
                    dest = Integer.valueOf(parsedUrl.getValue());
                } catch (Exception e) {
                }
                switch (dest) {
                    case 1:
                        ((MainActivity) context).getViewPager().setCurrentItem(0);
                        Analytics.trackEvent(context, 40005);
                        break;
                    case 2:
                        ((MainActivity) context).getViewPager().setCurrentItem(1);
                        Analytics.trackEvent(context, 40020);

                        break;
                    case 3:
                        ((MainActivity) context).getViewPager().setCurrentItem(2);
                        Analytics.trackEvent(context, 40005);
                        break;
                    case 4:
                        ((MainActivity) context).getViewPager().setCurrentItem(3);
                        Analytics.trackEvent(context, 40005);
                        break;
                }
                break;
            case 4:
                // The value is itself a URI handed to LinkHandler. Of the callbacks, only the
                // guide and web links do anything here.
                LinkHandler.dispatchUri(Uri.parse(parsedUrl.getValue()), new LinkHandler.LinkCallback() {
                    @Override
                    public void onCommentLink() {

                    }

                    @Override
                    public void onTaskLink() {

                    }

                    @Override
                    public void onWalletLink() {

                    }

                    @Override
                    public void onNewsLink() {

                    }

                    @Override
                    public void onLogoutLink() {

                    }

                    @Override
                    public void onTaskChangeLink() {

                    }

                    @Override
                    public void onGuideLink() {
                        // Logged-in users go to InviteFriendsActivity and others to login.
                        // NEW_TASK is required because the activity is started from the
                        // application context.
                        if (UserSession.isLoggedIn()) {
                            Intent intent = new Intent(App.getAppContext(),
                                    InviteFriendsActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            App.getAppContext().startActivity(intent);
                        } else {
                            Navigator.openLogin(App.getAppContext());
                        }
                    }

                    @Override
                    public void onWebLink() {
                        Bundle bundle = new Bundle();
                        // Opens the link's URL in WebViewActivity with interface type 7 and the JS
                        // connection enabled.
                        bundle.putInt("load_web_interface_type", 7);
                        bundle.putBoolean("need_js_connect", true);
                        bundle.putString("web_url", parsedUrl.getValue());
                        ((BaseMvpActivity)context).navigateTo(WebViewActivity.class, bundle);
                    }
                });
                break;
            case 6:
                Navigator.openBaseDialog(context, null, 3);
                break;
        }
    }

    /**
     * Runs once per load: it cancels the timeout, ends any refresh, and shows either the page or
     * the error view.
     */
    private void updateViewState() {
        if (timeoutTask != null) {
            timeoutTask.removeCallbacksAndMessages(null);
        }

        if (resultHandled) {
            return;
        }

        resultHandled = true;

        if (mRefreshView.isRefreshing()) {
            mRefreshView.finishRefresh(0);
        }

        // A load not marked failed still counts as failed if the page has no content height or the
        // device is offline.
        if (loaded) {
            loaded = webView.getContentHeight() > 0
                    && NetworkUtils.isNetworkConnected(App.getAppContext());
        }

        if (loaded) {
            mTopBgView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            mTopBgView.setVisibility(View.GONE);
            mErrorView.showError();
            webView.stopLoading();
            mErrorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        // Passes the outcome to the refresh layout, then clears loading so the next load can
        // start.
        mRefreshView.finishRefresh(loaded);

        loading = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in initViews; a new view without this would register twice
        // and make EventBus throw.
        EventBus.getDefault().unregister(this);
        // The timer callbacks are removed so a pending timeout cannot call updateViewState on the
        // destroyed WebView.
        webView.destroy();
        if (timeoutTask != null) {
            timeoutTask.removeCallbacksAndMessages(null);
        }
    }

    /**
     * called when user complete bind phone
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneSuccess(RefreshEvent e) {
        loadData();
    }

    /**
     * called when user complete sign
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignSuccess(SignSuccessEvent e) {
        // Only a successful sign triggers a reload.
        if (e.success) {
            loadData();
        }
    }

    /**
     * called when user login
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(ClickEvent e) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatAuthorizationSuccess(WXEntryActivity.ResultEvent event) {
        // Both the action and the transaction must match; results for other requests are ignored.
        if ("wechat_authorization_success".equals(event.getAction())
                && requestId.equals(event.getTransaction())) {
            String code = event.getExtra();
            loginWithCode(code);
        }
    }

    private void loginWithCode(String code) {
        // On a good result, saves the token and user and runs afterLogin. A ret of 236 shows the
        // server message in a dialog; this callback does nothing for other results.
        ApiRequests.loginByWeChatWithCallback(code, new BaseSubscriber<BaseResult<UserEntity>>() {

            @Override
            public void onNext(BaseResult<UserEntity> result) {
                handleResult(result);
            }

            @Override
            public void handleResult(BaseResult<UserEntity> result) {
                if (checkResult(result)) {
                    UserSession.setToken(result.getData().getToken());
                    UserSession.saveUser(result.getData().getUser());

                    // execute after login actions
                    afterLogin();
                } else if (236 == result.getRet()) {
                    showMessage(result.getMsg());
                }
            }

            @Override
            public void onSuccess(BaseResult<UserEntity> result) {
            }
        });
    }

    /**
     * Sends the device report (type 2) once the user is logged in, fetches sign config only if none
     * is cached, then reloads the page.
     */
    private void afterLogin() {
        if (UserSession.isLoggedIn()) {
            ApiRequests.reportDeviceInfo(new BaseSubscriber<BaseResult<List<TaskConfEntity>>>() {
                @Override
                public void onSuccess(BaseResult<List<TaskConfEntity>> result) {
                }
            });
        }

        // A null list means no sign config is cached. loadSignConfig fills it asynchronously, and
        // loadData does not wait for it.
        Object daysBeforeGolds = PrefsUtils.getList(App.getAppContext(), "days_before_golds_list");
        if (daysBeforeGolds == null) {
            loadSignConfig();
        }

        loadData();
    }

    private void showMessage(String message) {
        // Dialog type 14 shows the given message text.
        Navigator.openBaseDialog(getActivity(), message, 14);
    }

    /**
     * Stores the server config's sign list under the same key that afterLogin checks.
     */
    private void loadSignConfig() {
        ApiRequests.subscribe(ApiClient.getInstance().getApiService().getServerConfig(),
                new BaseSubscriber<BaseResult<ServerConfigEntity>>() {
                    @Override
                    public void onSuccess(BaseResult<ServerConfigEntity> result) {
                        PrefsUtils.putList(App.getAppContext(),
                                "days_before_golds_list",
                                result.getData().getSignConf());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_task;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A missing risk status defaults to empty. The toast therefore shows only for a stored
            // REJECT in any letter case, and only while logged in and visible.
            if (UserSession.isLoggedIn() && "REJECT".equalsIgnoreCase(PrefsUtils.getString(App.getAppContext(), "user_risk_status", ""))) {
                ToastUtil.getInstance().showById(R.string.please_contact_the_official_verification);
            }
        }
    }
}
