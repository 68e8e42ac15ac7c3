/*
 * Shows a news article's header (title, author, formatted time and view count) above a WebView
 * that loads the article page, and reports whether that load succeeded. showEntry fills the text
 * fields, configures the WebView, adds a size query to the URL and calls loadPage. loadPage resets
 * the state flags, starts a 20-second timeout and begins the load. Page-finished callbacks and the
 * timeout both end in onLoadFinished, which acts once per load, reveals the page and injects
 * script on success, and posts a FlagEvent with the result. The page's script calls back into
 * resize to set the WebView height, and release stops the timer and destroys the WebView.
 */
package com.obsalia.xianshi.kl.view;

import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.event.FlagEvent;
import com.obsalia.xianshi.kl.entity.NewsEntry;
import com.obsalia.xianshi.kl.util.TimeoutTimer;
import com.obsalia.xianshi.kl.util.DateUtils;
import com.obsalia.xianshi.kl.ui.me.setting.FontSizeMap;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class NewsDetailHeaderView extends FrameLayout {
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.tv_read_count)
    TextView tvReadCount;
    @BindView(R.id.webview)
    WebView mWebView;
    /**
     * Cleared by a main-frame error, by the timeout or by a zero content height; reset to true at
     * the start of each load.
     */
    private boolean loadSuccess = true;
    /**
     * True from loadPage until onLoadFinished; while it is set, further loadPage calls return at
     * once.
     */
    private boolean loading = false;
    /**
     * Lets onLoadFinished act only once per load, whichever of onPageFinished or the timeout
     * arrives first.
     */
    private boolean finished = false;
    /**
     * Holds the pending 20-second timeout of the current load; it is replaced on each load and
     * cancelled when the load finishes or on release.
     */
    private TimeoutTimer timeoutTimer;
    /**
     * URL with the size query, built by showEntry; loadPage calls equals on it, so it must be set
     * before loadPage runs.
     */
    private String pageUrl;

    public NewsDetailHeaderView(Context context) {
        this(context, null);
    }

    public NewsDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.header_news_detail, this);
        ButterKnife.bind(this, this);
    }

    public void showEntry(NewsEntry entry, int fontSizeLevel) {
        mTvTitle.setText(entry.getTitle());
        mTvAuthor.setText(entry.getAuthor());
        // Entry time is in seconds and is scaled to milliseconds, e.g. 1,500,000,000 becomes
        // 1,500,000,000,000.
        mTvTime.setText(DateUtils.formatTime(DateUtils.DATE_TIME_FORMAT, null, entry.getTime() * 1000L));
        // Produces the prefix string, a space and the count, e.g. a count of 42 gives the prefix
        // followed by " 42".
        tvReadCount.setText(String.format(Locale.CHINA, "%s %d", getContext().getString(R.string.news_detail_view_prefix), entry.getViewNum()));
        // Runs before loadPage so the client and the script bridge are in place when the page
        // loads; each call installs a fresh client.
        setupWebView();
        String url = entry.getUrl();
        // Only levels 0 to 2 are handled; e.g. level 1 sets the title to bodySizes.get(1) and
        // appends "?size=" plus captionSizes.get(1). Any other level leaves both the title size
        // and the URL unchanged.
        switch (fontSizeLevel) {
            case 0:
                mTvTitle.setTextSize(FontSizeMap.bodySizes.get(0));
                url += "?size=" + FontSizeMap.captionSizes.get(0);
                break;
            case 1:
                mTvTitle.setTextSize(FontSizeMap.bodySizes.get(1));
                url += "?size=" + FontSizeMap.captionSizes.get(1);
                break;
            case 2:
                mTvTitle.setTextSize(FontSizeMap.bodySizes.get(2));
                url += "?size=" + FontSizeMap.captionSizes.get(2);
                break;
        }
        pageUrl = url;
        loadPage();
    }

    private void setupWebView() {
        WebSettings settings = mWebView.getSettings();
        // Exposes this view to page script as App, so the script injected in onLoadFinished can
        // call resize.
        mWebView.addJavascriptInterface(this,"App");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setSupportZoom(true);
        settings.setSavePassword(false);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");
        // Made visible here but hidden again by loadPage until a load succeeds.
        mWebView.setVisibility(VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed inside the page loads in this same WebView; returning true
                // stops the default handling.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels that load instead of continuing it.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every page finish runs the completion logic; the finished flag inside it drops
                // repeat calls for the same load.
                onLoadFinished();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only an error that reports a failing URL marks the load as failed.
                if (!TextUtils.isEmpty(failingUrl)) {
                    loadSuccess = false;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The platform's default forwards main-frame errors to the four-argument overload
                // above, which is what records the failure.
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // An HTTP error response of the page itself marks the load as failed; one for a
                // sub-resource does not.
                if (request.isForMainFrame()) {
                    loadSuccess = false;
                }
            }
        });
    }

    @JavascriptInterface
    public void resize(final float height) {
        // Script interface methods run off the UI thread, so the layout change is posted to this
        // view's thread.
        post(new Runnable() {
            @Override
            public void run() {
                // 内容高度换算为像素，并额外加 30
                int pxHeight = (int) (height * getResources().getDisplayMetrics().density+30);

                int width = getResources().getDisplayMetrics().widthPixels;
                // Width is the full screen width in pixels, not the parent's width.
                mWebView.setLayoutParams(new LinearLayout.LayoutParams(width, pxHeight));
            }
        });
    }

    public void loadPage() {
        // Skips when no WebView is bound or a load is still running; a new load can start only
        // after onLoadFinished clears loading.
        if (mWebView == null || loading) {
            return;
        }
        //初始化状态变量
        loading = true;
        loadSuccess = true;
        finished = false;
        //设置timeout
        if (timeoutTimer != null) {
            // Drops any timeout left from an earlier load so it cannot end this one.
            timeoutTimer.removeCallbacksAndMessages(null);
        }
        timeoutTimer = new TimeoutTimer();
        // If no finish arrives within 20 seconds, the load is marked failed and ended.
        timeoutTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSuccess = false;
                onLoadFinished();
            }
        }, 20 * 1000);
        //开始加载
        mWebView.setVisibility(INVISIBLE);
        mWebView.stopLoading();
        if (pageUrl.equals(mWebView.getUrl())) {
            //同一URL时重新加载
            mWebView.reload();
        } else {
            mWebView.loadUrl(pageUrl);
        }
    }

    private void onLoadFinished() {
        // Success needs both no recorded error and a nonzero content height. This runs before the
        // finished check, so a late call can still change loadSuccess after the event was posted.
        loadSuccess = loadSuccess && mWebView.getContentHeight() > 0;
        // Cancelled on every call, so the timeout cannot fire after a normal finish.
        if (timeoutTimer != null) {
            timeoutTimer.removeCallbacksAndMessages(null);
        }
        // E.g. the timeout fires first and onPageFinished arrives later: that second call returns
        // here and posts nothing.
        if (finished) {
            return;
        }
        finished = true;

        if (loadSuccess) {
            // 加载成功
            mWebView.setVisibility(VISIBLE);
            // The width cap is sent before the height script, so the height is measured after
            // images are limited to the page width.
            adaptImages();
            // resize
            mWebView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
        } else {
            // 加载失败
            mWebView.stopLoading();
        }
        // Cleared only here, after a single completion, which lets loadPage start again.
        loading = false;
        // Posted once per load with the final result.
        EventBus.getDefault().post(FlagEvent.of(loadSuccess));
    }

    private void adaptImages() {
        // Sets every img element's max width to 100% so images fit the page width.
        mWebView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  "
                + "{"
                + "var img = objs[i];    "
                + "img.style.maxWidth = '100%';"
                + "}"
                + "})()");
    }

    /**
     * Cancels the timer before destroying the WebView so the timeout cannot touch a destroyed
     * view.
     */
    public void release() {
        if (timeoutTimer != null) {
            timeoutTimer.removeCallbacksAndMessages(null);
            timeoutTimer = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
