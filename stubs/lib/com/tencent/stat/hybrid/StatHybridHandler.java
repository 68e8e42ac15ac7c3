// Stand-in for Tencent MTA hybrid statistics (com.tencent.stat.hybrid): no statistics are sent.
package com.tencent.stat.hybrid;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class StatHybridHandler {

    private static final String SCHEME = "tencentstat:";

    /** Pages report through their own URL scheme, which needs JavaScript. */
    public static void initWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
    }

    /** Takes (and drops) the statistics URLs of the page; any other URL is left to the caller. */
    public static boolean handleWebViewUrl(WebView webView, String url) {
        return url != null && url.startsWith(SCHEME);
    }
}
