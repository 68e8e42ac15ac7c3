/*
 * Shows the page named by the intent's URL in a WebView, keeping it hidden behind a loading or
 * error view until the load ends. A load ends when the page finishes, or after 20 seconds with no
 * finish. The WebViewClient callbacks and the timeout runnable share pageLoadOk and pageFinished,
 * and onPageLoadDone acts only on the first end of each load. After a successful load, a single
 * timer reports 15 seconds of watching for a logged-in user. Tapping the error view reloads the
 * page when the network is connected.
 */
package com.obsalia.xianshi.kl.ui.video;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.BaseActivity;
import com.obsalia.xianshi.kl.entity.BaseResult;
import com.obsalia.xianshi.kl.entity.TaskConfEntity;
import com.obsalia.xianshi.kl.net.ApiRequests;
import com.obsalia.xianshi.kl.net.callback.BaseSubscriber;
import com.obsalia.xianshi.kl.ui.login.UserSession;
import com.obsalia.xianshi.kl.util.NetworkUtils;
import com.obsalia.xianshi.kl.util.TimeoutTimer;
import com.obsalia.xianshi.kl.view.ConnectErrorView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDetailActivity extends BaseActivity {
    private String url;
    private WebView webView;
    private ConnectErrorView errorView;
    private TimeoutTimer timeoutTimer;
    /**
     * Reset to true at each load start and cleared by any failure signal before the load ends.
     */
    private boolean pageLoadOk = true;
    /**
     * Makes onPageLoadDone act once per load, whichever of page finish and timeout comes first.
     */
    private boolean pageFinished = false;

    /**
     * Created on the first successful load only, so the watch report is scheduled at most once per
     * activity.
     */
    private Timer timer;

    /**
     * Plain FrameLayout, LinearLayout and RelativeLayout tags are built as their AutoLayout
     * counterparts with the same attributes; any other tag falls through to the default inflation.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        ViewGroup result = null;

        if (name.equals("FrameLayout")) {
            result = new AutoFrameLayout(context, attrs);
        }

        if (name.equals("LinearLayout")) {
            result = new AutoLinearLayout(context, attrs);
        }

        if (name.equals("RelativeLayout")) {
            result = new AutoRelativeLayout(context, attrs);
        }

        if (result != null) {
            return result;
        } else {
            return super.onCreateView(name, context, attrs);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        setTitle(R.string.details_page);
        setupViews();
    }

    @Override
    protected boolean handleIntent(Intent intent) {
        // The URL comes from the intent's extras and is loaded as given by loadPage.
        this.url = intent.getStringExtra("extras_url");
        return super.handleIntent(intent);
    }

    /**
     * Sets up the web view and error view and starts the first load.
     */
    private void setupViews() {
        webView = findViewById(R.id.webview);
        errorView = findViewById(R.id.error_view);
        errorView.setShowLoading(true);
        // A tap while offline does nothing, so the error view stays up.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(VideoDetailActivity.this)) {
                    loadPage();
                }
            }
        });

        // The client must be set before the first load so that its onPageFinished reaches
        // onPageLoadDone.
        setupWebView();
        loadPage();
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webSettings.setSavePassword(false);

        // Removes three interface names that some older system WebViews register by default, so
        // page script cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");

        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            // Loads every link inside this WebView rather than handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the request on any certificate error; this callback does not itself set
                // pageLoadOk.
                handler.cancel();
            }

            // The older error callback marks the load failed whenever it names a failing URL.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String
                                                failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!TextUtils.isEmpty(failingUrl)) {
                    pageLoadOk = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // An HTTP error of the page itself marks it failed; one for a sub-resource does not.
                if (request.isForMainFrame()) {
                    pageLoadOk = false;
                }
            }

            // Redirects or repeated finishes reach onPageLoadDone again but are ignored there once
            // pageFinished is set.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoadDone();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Starts a fresh load: it clears both flags and drops any timeout still pending from an
     * earlier load. It then arms a new 20000 ms timeout. Example: if no finish arrives within 20
     * s, the runnable marks the load failed and shows the error, and a finish arriving later
     * returns at the pageFinished check.
     */
    private void loadPage() {
        pageLoadOk = true;
        pageFinished = false;
        if (timeoutTimer != null) {
            timeoutTimer.removeCallbacksAndMessages(null);
        }
        timeoutTimer = new TimeoutTimer();
        timeoutTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageLoadOk = false;
                onPageLoadDone();
            }
        }, 20000L);

        errorView.showLoading();
        // Hidden rather than gone while loading, and shown only once onPageLoadDone accepts the
        // result.
        webView.setVisibility(View.INVISIBLE);
        webView.loadUrl(url);
    }

    private void onPageLoadDone() {
        // Removed first so the timeout cannot fire after a finish has been handled.
        if (timeoutTimer != null) {
            timeoutTimer.removeCallbacksAndMessages(null);
        }
        if (pageFinished) {
            return;
        }
        pageFinished = true;
        if (pageLoadOk) {
            errorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            scheduleReport();
        } else {
            errorView.showError();
            errorView.setVisibility(View.VISIBLE);

            webView.setVisibility(View.GONE);
        }
    }

    /**
     * A later successful reload returns here because the timer already exists.
     */
    private void scheduleReport() {
        if (timer != null) {
            return;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Login is checked when the task fires, on the Timer's background thread, not when
                // it is scheduled. The request reports the URL with 15000 ms of watching and
                // ignores its result and errors.
                if (UserSession.isLoggedIn()) {
                    ApiRequests.reportWatchTime(url, 15000L, new BaseSubscriber<BaseResult<List<TaskConfEntity>>>() {
                        @Override
                        protected boolean shouldSkipError() {
                            return true;
                        }

                        @Override
                        public void onSuccess(BaseResult<List<TaskConfEntity>> result) {

                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        }, 15000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * Cancelling the timeout keeps it from touching destroyed views, and cancelling the timer
     * stops a report that has not fired yet, as when the page is left within 15 seconds.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeoutTimer != null) {
            timeoutTimer.removeCallbacksAndMessages(null);
            timeoutTimer = null;
        }
        webView.destroy();

        if (timer != null) {
            timer.cancel();
        }
    }
}
