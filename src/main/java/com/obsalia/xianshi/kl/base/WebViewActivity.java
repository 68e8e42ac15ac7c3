package com.obsalia.xianshi.kl.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.presenter.BasePresenter;
import com.obsalia.xianshi.kl.view.ConnectErrorView;

/**
 * In-app browser for the "web_url" extra; the toolbar shows the page title.
 */
public class WebViewActivity extends BaseMvpActivity {

    private WebView webView;
    private ConnectErrorView errorView;
    private String url;
    private boolean pageLoadOk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean handleIntent(Intent intent) {
        this.url = intent.getStringExtra("web_url");
        return super.handleIntent(intent);
    }

    @Override
    protected void initData() {
        webView = findViewById(R.id.webview);
        errorView = findViewById(R.id.error_view);
        errorView.setShowLoading(true);
        setupWebView();
        loadPage();
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Removes interfaces some older system WebViews install, so page script cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every link inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoadOk = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageLoadOk = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageLoadOk) {
                    errorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    errorView.showError();
                    webView.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }
        });
    }

    private void loadPage() {
        errorView.showLoading();
        webView.loadUrl(url);
    }

    @Override
    protected void initListeners() {
        // ConnectErrorView passes this to its refresh button only.
        errorView.setOnClickListener(this);
    }

    @Override
    protected void handleViewClick(View v) {
        loadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
