/*
 * Request builder that keeps a fluent chain typed as GlideRequest. Most public overrides forward
 * to a helper that calls the RequestBuilder version and casts the result back. The placeholder,
 * error, transform and transforms setters instead first make sure the builder's options are a
 * GlideRequestOptions and then apply the setting to them, so the options stay of that subtype. The
 * constructor is package-private, so code outside this package gets instances through
 * GlideRequests.
 */
package com.obsalia.xianshi.kl.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide请求<br>
 *
 */

@SuppressLint("CheckResult")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return loadBitmap(bitmap);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder requestBuilder) {
        return thumbnailRequest(requestBuilder);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable @DrawableRes @RawRes Integer num) {
        return loadResource(num);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object obj) {
        return loadObject(obj);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String str) {
        return loadString(str);
    }

    /**
     * Returns the copy made by copyRequest, typed as GlideRequest so it can be chained without a
     * cast.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> clone() {
        return copyRequest();
    }

    /**
     * Called by GlideRequests.createRequest with that manager's Glide instance and context; cls
     * fixes the resource type the request produces.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> cls, @NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // If the editable options already are a GlideRequestOptions, the placeholder is set on
        // them and the returned object is stored as the builder's options.
        if(getMutableOptions() instanceof GlideRequestOptions){
            this.requestOptions= ((GlideRequestOptions) getMutableOptions()).withPlaceholder(resourceId);
        }else{
            // Otherwise a fresh GlideRequestOptions first copies every setting from the current
            // options through withApply and then takes the placeholder; this order keeps earlier
            // settings and lets the new value win, and later calls take the first branch.
            this.requestOptions= new GlideRequestOptions().withApply(this.requestOptions).withPlaceholder(resourceId);
        }
        return this;
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // Same two paths as placeholder: reuse the GlideRequestOptions, or copy the current
        // options into a new one before adding the error drawable.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions=((GlideRequestOptions) getMutableOptions()).withError(resourceId);
        } else {
            this.requestOptions=new GlideRequestOptions().withApply(this.requestOptions).withError(resourceId);
        }
        return this;
    }

    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Same two paths again, with the single bitmap transformation applied last so it sits on
        // top of the copied settings.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions=((GlideRequestOptions) getMutableOptions()).withTransform(transformation);
        } else {
            this.requestOptions=new GlideRequestOptions().withApply(this.requestOptions).withTransform(transformation);
        }
        return this;
    }

    @SafeVarargs
    @SuppressWarnings("CheckResult")
    @NonNull
    @CheckResult
    public final GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            this.requestOptions=((GlideRequestOptions) getMutableOptions()).withTransforms(transformations);
        } else {
            this.requestOptions=new GlideRequestOptions().withApply(this.requestOptions).withTransforms(transformations);
        }
        return this;
    }


    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> applyOptions(@NonNull RequestOptions options) {
        // The cast holds as long as RequestBuilder.apply returns this builder, which is a
        // GlideRequest.
        return (GlideRequest) super.apply(options);
    }

    @SuppressLint("CheckResult")
    @NonNull
    public GlideRequest<TranscodeType> thumbnailRequest(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // Takes the builder passed to thumbnail unchanged and attaches it as this request's
        // thumbnail.
        return (GlideRequest) super.thumbnail(requestBuilder);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadObject(@Nullable Object obj) {
        return (GlideRequest) super.load(obj);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadBitmap(@Nullable Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadString(@Nullable String str) {
        return (GlideRequest) super.load(str);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> loadResource(@Nullable @DrawableRes @RawRes Integer num) {
        return (GlideRequest) super.load(num);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> copyRequest() {
        // The cast to GlideRequest holds when super.clone returns an object of the same runtime
        // class, as an Object.clone based copy does.
        return (GlideRequest) super.clone();
    }
}
