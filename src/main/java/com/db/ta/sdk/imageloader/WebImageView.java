/*
 * Shows a bitmap fetched by URL through the shared ImageLoader singleton, taking it straight from
 * the cache when present and otherwise starting an asynchronous load whose result returns through
 * the ImageLoadListener callbacks. Each loadImage call first cancels the previous task and any
 * queued UI update, so only the latest URL ends up displayed. Loaded bitmaps are posted to a
 * Handler created with the view, and the optional LoadCallback hears of success or failure.
 */
package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.Future;

public class WebImageView extends ImageView implements ImageLoader.ImageLoadListener {

    private String url;
    int requestId;
    private Future<Bitmap> loadTask;
    private Handler handler = new Handler();
    private LoadCallback loadCallback;
    Runnable pendingUpdate;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, int requestId) {
        this.requestId = requestId;
        // A null or empty URL clears the current URL and cancels outstanding work but leaves the
        // shown image as it is; late results for the old URL then fail the URL check in
        // onBitmapLoaded.
        if (TextUtils.isEmpty(url)) {
            this.url = null;
            cancelPending(false);
            return;
        }

        this.url = url;
        cancelPending(false);

        try {
            // A cache hit sets the bitmap on the calling thread and reports success without
            // starting a task; on a miss the returned Future is kept so a later call can cancel
            // it.
            if (ImageLoader.getInstance().isCached(url)) {
                setImageBitmap(ImageLoader.getInstance().getCachedBitmap(this.url));
                if (loadCallback != null) {
                    loadCallback.onSuccess();
                }
            } else {
                loadTask = ImageLoader.getInstance().loadBitmap(getContext(), 0, this.url, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Removes a posted but not yet run bitmap update and interrupts the running load; loadImage
     * passes false, so its callback survives a reload.
     */
    public void cancelPending(boolean clearCallback) {
        if (pendingUpdate != null) {
            handler.removeCallbacks(pendingUpdate);
            pendingUpdate = null;
        }

        if (loadTask != null) {
            try {
                loadTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (clearCallback) {
            loadCallback = null;
        }
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, final String imageUrl) {
        // Ignore results for a URL this view no longer shows
        if (imageUrl.equals(url)) {
            // Null or recycled bitmaps are skipped silently: nothing is posted and the callback is
            // not told.
            if (bitmap != null && !bitmap.isRecycled()) {
                pendingUpdate = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the handler thread, where loadImage changes the URL and
                        // task, so a result that loses the race is dropped and the newer task kept.
                        if (!imageUrl.equals(url)) {
                            return;
                        }
                        loadTask = null;
                        setImageBitmap(bitmap);
                        if (loadCallback != null) {
                            loadCallback.onSuccess();
                        }
                    }
                };
                // Only the latest posted Runnable is held in pendingUpdate, which is what
                // cancelPending removes.
                handler.post(pendingUpdate);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        if (loadCallback != null) {
            loadCallback.onFailure();
        }
    }


}
