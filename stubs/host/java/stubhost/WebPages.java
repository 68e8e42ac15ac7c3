// Stand-in for the device's web engine, under Robolectric, whose WebView loads nothing: for the
// WebViews of a screen it fetches the page each was last asked to load from its server and reports
// the load's start and end through the WebView's client, as the engine does.
package stubhost;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

public final class WebPages {

    private static final Map<WebView, String> loaded = new WeakHashMap<>();

    private WebPages() {
    }

    /**
     * Loads the pages not yet loaded: a page that answers 2xx gets a content height from its text;
     * another answer gets the HTTP-error callback (for the main frame) and no height. onPageStarted comes
     * first and onPageFinished last.
     * Returns how many pages it loaded; the caller then lets the app settle.
     */
    public static int load(Activity activity) {
        return load(activity.getWindow().getDecorView());
    }

    private static int load(View view) {
        int count = 0;
        if (view instanceof WebView) {
            count += loadPage((WebView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += load(group.getChildAt(i));
            }
        }
        return count;
    }

    private static int loadPage(final WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        if (url == null || url.startsWith("javascript:") || url.equals(loaded.get(webView))) {
            return 0;
        }
        loaded.put(webView, url);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        if (client != null) {
            client.onPageStarted(webView, url, null);
        }
        int status;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            status = -1;
            body = "";
        }
        // A laid-out page is about one line of 20 px per 40 characters of its text.
        final int height = status >= 200 && status < 300 ? Math.max(20, body.length() / 40 * 20) : 0;
        final Object engine = ReflectionHelpers.getField(webView, "mProvider");
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(engine.getClass().getClassLoader(),
                engine.getClass().getInterfaces(), (proxy, method, args) ->
                        method.getName().equals("getContentHeight") ? height : method.invoke(engine, args)));
        if (client != null) {
            if (height == 0) {
                // Here any non-2xx status, and a failed connection, gives onReceivedHttpError with
                // a null response; a real WebView sends it only for status 400 and up, with the
                // response, and reports a failed connection through onReceivedError.
                client.onReceivedHttpError(webView, request(url, true), null);
            }
            client.onPageFinished(webView, url);
        }
        return 1;
    }

    /** The engine's request for a URL: the page itself (the main frame) or one of its resources. */
    public static WebResourceRequest request(final String url, final boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getUrl") ? Uri.parse(url)
                                : method.getName().equals("isForMainFrame") ? (Object) mainFrame
                                : method.getReturnType() == boolean.class ? (Object) false : null);
    }
}
