/*
 * Shows one web page inside a pull-to-refresh layout, with an error view that doubles as a loading
 * overlay and a retry button. The page URL comes from the arguments set by newInstance. A load
 * starts through loadData, setUserVisibleHint, a tap on the error view or a pull-to-refresh.
 * loadPage resets the shared state flags and starts a 20-second timeout. onPageLoaded ends each
 * load once, on page finish or timeout, whichever comes first, and chooses between showing the
 * page and showing the error view. Links stay in the WebView only for the base URL; links on the
 * same host open a detail screen instead.
 */
package com.obsalia.xianshi.kl.ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.ui.navigation.Navigator;
import com.obsalia.xianshi.kl.base.stats.Analytics;
import com.obsalia.xianshi.kl.util.NetworkUtils;
import com.obsalia.xianshi.kl.util.TimeoutTimer;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.obsalia.xianshi.kl.widget.LazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class VideoWebFragment extends LazyFragment {

    private static final String TAG = "c";
    private SmartRefreshLayout refreshLayout;
    private WebView webView;
    private ConnectErrorView errorView;
    /**
     * Replaced in onCreate by the URL from the arguments; an empty value makes loadPage do
     * nothing.
     */
    private String baseUrl = "";
    // 上次加载是否成功
    private boolean loadSucceeded = true;
    // 刷新是否请求成功
    private boolean hasContent = true;
    /**
     * A fresh timer is made for each load, and the previous one is cleared first, so only one
     * timeout is pending at a time.
     */
    private TimeoutTimer timeoutTimer;
    // 是否完成
    private boolean finished = false;
    // 是否正在加载
    private boolean loading = false;
    // 是否尚未加载过
    private boolean pendingLoad = true;

    /**
     * 创建加载指定地址的页面
     */
    public static VideoWebFragment newInstance(Context context, String url) {
        // Fragment.instantiate builds the fragment by reflection and attaches these arguments, so
        // the URL is still there when the fragment is recreated and onCreate reads it again.
        Bundle args = new Bundle();
        args.putString("extra_base_url", url);
        return (VideoWebFragment) instantiate(context,
                VideoWebFragment.class.getName(), args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance.
        baseUrl = getArguments().getString("extra_base_url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        setupRefreshLayout();
        webView = view.findViewById(R.id.webview);
        initWebView();
        errorView = view.findViewById(R.id.error_view);
        errorView.setShowLoading(true);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only when a network is connected; otherwise it is ignored and the
                // error stays.
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    loadData();
                }
            }
        });
    }

    private void loadPage(boolean refresh) {
        // Ignored while a load is in flight, so repeated pulls or taps don't start overlapping
        // loads; only onPageLoaded clears loading again.
        if (TextUtils.isEmpty(baseUrl) || loading) {
            return;
        }
        // Clearing pendingLoad stops setUserVisibleHint from starting another first load.
        pendingLoad = false;
        hasContent = true;
        finished = false;
        loading = true;
        if (timeoutTimer != null) {
            // Cancels the earlier timer's pending timeout before replacing it, so a stale timeout
            // can't end this new load.
            timeoutTimer.removeCallbacksAndMessages(null);
        }
        timeoutTimer = new TimeoutTimer();
        timeoutTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If onPageLoaded hasn't run within 20 seconds, the load counts as having no
                // content, so the error view is shown.
                hasContent = false;
                onPageLoaded();
            }
        }, 20000L);
        loadSucceeded = true;
        // loadData passes true, which shows the error view as a loading overlay; pull-to-refresh
        // passes false and relies on the refresh header instead.
        errorView.setVisibility(refresh ? View.VISIBLE : View.GONE);
        if (refresh) {
            errorView.showLoading();
        }
        webView.stopLoading();
        // When the WebView already holds the base URL, reload() fetches it again instead of
        // navigating to it anew.
        if (baseUrl.equals(webView.getUrl())) {
            webView.reload();
        } else {
            webView.loadUrl(baseUrl);
        }
    }

    @Override
    protected void loadData() {
        // Loads only when the fragment is both marked visible to the user and actually shown, so
        // pages that are not on screen don't load.
        if (!getUserVisibleHint() || !isVisible()) {
            return;
        }
        loadPage(true);
    }

    private void setupRefreshLayout() {
        ClassicsHeader header = new ClassicsHeader(getContext());
        header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads without the overlay; onPageLoaded stops the header.
                loadPage(false);
            }
        });
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setSavePassword(false);
        // Removes these named JavaScript interfaces, which older Android versions add to every
        // WebView, so page scripts can't call into them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The base URL itself, or an empty one, loads in this WebView; any other URL is
                // handled here and never navigates the WebView, since true is returned in every
                // case.
                if (baseUrl.equals(url) || TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                } else {
                    Uri uri = Uri.parse(url);
                    Uri baseUri = Uri.parse(baseUrl);
                    // Example: when the base page is on host h, a link on host h opens the detail
                    // screen with its full URL; a link on another host, or one with no host, is
                    // dropped.
                    if (uri.getHost() != null && uri.getHost().equals(baseUri.getHost())) {
                        Analytics.trackEvent(90002);
                        Navigator.openVideoDetail(getActivity(), url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only errors that carry a failing URL count; the load still ends through
                // onPageFinished or the timeout, which then shows the error view.
                if (!TextUtils.isEmpty(failingUrl)) {
                    hasContent = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The framework's default here forwards main-frame errors to the four-argument
                // overload above, which marks the load as failed.
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // An HTTP error of the page itself marks the load as having no content; one for a
                // sub-resource leaves the page shown.
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    hasContent = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finish event goes through onPageLoaded, whose finished flag lets only the
                // first one in each load count.
                onPageLoaded();
            }
        });

        webView.setWebChromeClient(chromeClient);
    }


    /**
     * Created when the fragment is constructed, so it already exists when initWebView installs it;
     * progress and title updates are ignored.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true marks the alert as handled, so no dialog is shown; the result is
            // confirmed so the page's script goes on.
            result.confirm();
            return true;
        }
    };

    private void onPageLoaded() {
        // Stops the pull-to-refresh header even when this call repeats one for a load that has
        // already ended.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(0);
        }
        if (timeoutTimer != null) {
            timeoutTimer.removeCallbacksAndMessages(null);
        }
        // Only the first of page-finished and timeout ends a load; later calls before the next
        // loadPage just stop the header and the timer. Example: a timeout at 20 seconds shows the
        // error view, and a later onPageFinished returns here without undoing it.
        if (finished) {
            return;
        }
        finished = true;
        loading = false;
        // A page that finished with no reported errors still counts as empty when its content
        // height is 0.
        hasContent = hasContent && webView.getContentHeight() > 0;
        if (hasContent) {
            errorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            // Stops the page so it can't keep loading behind the error view.
            webView.stopLoading();
            errorView.showError();
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        refreshLayout.finishRefresh(hasContent);
        // Kept so setUserVisibleHint can retry a failed load when the fragment is shown again.
        loadSucceeded = hasContent;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // webView stays null until initViews runs, and these checks guard calls made before
            // then. A failed load is retried only while its error view is showing and a network is
            // connected.
            if (webView != null && !loadSucceeded && errorView.getVisibility() == View.VISIBLE) {
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    loadData();
                }
            } else if (webView != null && isVisible() && pendingLoad && loadSucceeded) {
                loadData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused only while the fragment is shown.
        if (isVisible()) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVisible()) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView and cancels any pending timeout, so the timeout can't call
        // onPageLoaded after the fragment is gone.
        webView.destroy();
        if (timeoutTimer != null) {
            timeoutTimer.removeCallbacksAndMessages(null);
            timeoutTimer = null;
        }
    }
}
