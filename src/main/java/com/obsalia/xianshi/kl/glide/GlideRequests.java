/*
 * Request manager whose requests are GlideRequest instances. as builds them directly from the
 * manager's Glide instance and context. load, asBitmap and asDrawable route to helpers that call
 * the RequestManager version and cast the result, and that cast holds only if the superclass
 * builds its request through the overridden as. setRequestOptions wraps any options it is given in
 * a GlideRequestOptions before storing them.
 */
package com.obsalia.xianshi.kl.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide请求管理<br>
 *
 */

public class GlideRequests extends RequestManager {
    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> cls) {
        return createRequest(cls);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Integer num) {
        return loadInteger(num);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object obj) {
        return loadObject(obj);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String str) {
        return loadString(str);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        return asBitmapRequest();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return asDrawableRequest();
    }

    /**
     * All four arguments go straight to RequestManager; lifecycle links the manager's requests to
     * the owner's start and stop.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode requestTracker, @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> createRequest(@NonNull Class<ResourceType> cls) {
        // Passes this manager to the new request together with the glide and context fields
        // inherited from RequestManager.
        return new GlideRequest(this.glide, this, cls, this.context);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmapRequest() {
        // Succeeds when super.asBitmap builds its request through as, which here always returns a
        // GlideRequest.
        return (GlideRequest) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawableRequest() {
        return (GlideRequest) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadString(@Nullable String str) {
        return (GlideRequest) super.load(str);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadInteger(@Nullable Integer num) {
        // The Integer is loaded as a resource and the request type is Drawable.
        return (GlideRequest) super.load(num);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadObject(@Nullable Object obj) {
        return (GlideRequest) super.load(obj);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {
        // Options that already are GlideRequestOptions are stored as given; any other options are
        // first copied onto a fresh GlideRequestOptions, so options set through here are always of
        // that subtype.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().withApply(options));
        }
    }
}
