// Stand-in for ShareSDK (MobSDK, cn.sharesdk): a share target.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * share() hands the shared link or text to the platform's own app when it is installed (an
 * ACTION_SEND to that package), then reports onComplete to the listener, on the main thread, with
 * the params as the result.
 */
public abstract class Platform {

    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String[] clientPackages;
    private PlatformActionListener listener;

    protected Platform(String... clientPackages) {
        this.clientPackages = clientPackages;
    }

    /** Whether the platform's own app is installed. */
    public boolean isClientValid() {
        return installedClient() != null;
    }

    private String installedClient() {
        Context context = MobSDK.getContext();
        if (context == null) {
            return null;
        }
        for (String pkg : clientPackages) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return pkg;
            } catch (PackageManager.NameNotFoundException ignored) {
                // try the next one
            }
        }
        return null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams params) {
        String client = installedClient();
        if (client != null) {
            Object text = params.values.containsKey("url") ? params.values.get("url") : params.values.get("text");
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(client).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text == null ? null : text.toString())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MobSDK.getContext().startActivity(intent);
        }
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        // This stub reports onComplete right after handing off the intent, even when no listed app
        // is installed and nothing was shared, and it never calls onError or onCancel. ShareSDK
        // instead reports onError for WeChat when its app is missing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_SHARE, params.toMap());
            }
        });
    }

    /** What to share, as named values. */
    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(values);
        }
    }
}
