/*
 * RequestOptions subtype whose setters keep returning GlideRequestOptions. Each overridden public
 * setter forwards to a final with-prefixed method that calls the RequestOptions version and casts
 * the result, so a call made through the base type runs the same code as the matching with-call.
 * The overrides must keep RequestOptions as their return type, while the with-methods give callers
 * a chain typed as GlideRequestOptions. GlideRequest and GlideRequests create empty instances and
 * fill them through withApply when they meet options of another class.
 */
package com.obsalia.xianshi.kl.glide;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Final, so the casts in the with-methods only ever have to match this exact class.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * The multiplier is annotated to lie between 0 and 1; for example 0.5 asks for half the target
     * size in each dimension.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions sizeMultiplier(@FloatRange(from=0, to=1) float sizeMultiplier) {
        return withSizeMultiplier(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions placeholder(@DrawableRes int resourceId) {
        return withPlaceholder(resourceId);
    }

    /**
     * width and height are the pixel size to load at, passed through unchanged.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions override(int width, int height) {
        return withOverride(width, height);
    }

    /**
     * Copies the settings of options onto this object; this is what withApply relies on when
     * wrapping options of another class.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions apply(@NonNull RequestOptions options) {
        return withApply(options);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions priority(@NonNull Priority priority) {
        return withPriority(priority);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return withDownsample(strategy);
    }

    /**
     * Stores t under option; the type parameter T makes the value's type match the option's.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public <T> RequestOptions set(@NonNull Option<T> option, @NonNull T t) {
        return withSet(option, t);
    }

    /**
     * true makes the load bypass the memory cache; disk caching is controlled separately by
     * diskCacheStrategy.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions skipMemoryCache(boolean value) {
        return withSkipMemoryCache(value);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @SafeVarargs
    @NonNull
    @CheckResult
    public final RequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return withTransforms(transformations);
    }

    /**
     * Narrows the return type to GlideRequestOptions, so the copy can take with-calls without a
     * cast.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    public GlideRequestOptions clone() {
        return copyOptions();
    }

    /**
     * Chooses what the disk cache configured in GlobalGlideModule keeps for this load.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return withDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions error(@DrawableRes int resourceId) {
        return withError(resourceId);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions useAnimationPool(boolean value) {
        return withUseAnimationPool(value);
    }

    /**
     * The key becomes part of the cache key, so changing it makes the load miss earlier cached
     * entries.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions signature(@NonNull Key signature) {
        return withSignature(signature);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return withTransform(transformation);
    }

    /**
     * cls names the resource class the load should decode to.
     */
    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions decode(@NonNull Class<?> cls) {
        return withDecode(cls);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions centerCrop() {
        return withCenterCrop();
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions fitCenter() {
        return withFitCenter();
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions centerInside() {
        return withCenterInside();
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    @CheckResult
    public RequestOptions circleCrop() {
        return withCircleCrop();
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    public RequestOptions dontTransform() {
        return withDontTransform();
    }

    @Override
    @SuppressWarnings("NullableProblems")
    @NonNull
    public RequestOptions dontAnimate() {
        return withDontAnimate();
    }

    /**
     * Each with-method relies on super returning this object or a copy of the same class; any
     * other return value makes the cast throw ClassCastException.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions withSizeMultiplier(@FloatRange(from=0, to=1) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withSkipMemoryCache(boolean value) {
        return (GlideRequestOptions) super.skipMemoryCache(value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withPriority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withPlaceholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withError(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withUseAnimationPool(boolean value) {
        return (GlideRequestOptions) super.useAnimationPool(value);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withOverride(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withSignature(@NonNull Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    /**
     * The cast holds when super.clone keeps the runtime class, as an Object.clone based copy does.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions copyOptions() {
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    public final <T> GlideRequestOptions withSet(@NonNull Option<T> option, @NonNull T t) {
        return (GlideRequestOptions) super.set(option, t);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withDecode(@NonNull Class<?> cls) {
        return (GlideRequestOptions) super.decode(cls);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    public final GlideRequestOptions withCircleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    /**
     * Applies one Transformation<Bitmap>; withTransforms takes several at once as a single array.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions withTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    @NonNull
    @CheckResult
    public final GlideRequestOptions withTransforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transforms(transformations);
    }

    /**
     * Used as new GlideRequestOptions().withApply(other) to turn any RequestOptions into this
     * subtype while keeping all of its settings.
     */
    @NonNull
    @CheckResult
    public final GlideRequestOptions withApply(@NonNull RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    @NonNull
    public final GlideRequestOptions withDontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @NonNull
    public final GlideRequestOptions withDontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }
}
