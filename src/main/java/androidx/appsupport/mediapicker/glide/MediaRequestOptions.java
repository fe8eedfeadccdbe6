/*
 * Final RequestOptions subclass whose fluent methods return MediaRequestOptions, so chained calls
 * keep this type; MediaRequestManager converts other options into it. Each overridden Glide method
 * forwards to a named helper, which calls the superclass method and casts the result. The casts
 * rely on the superclass returning these options or a clone, and a clone keeps the runtime class.
 */
package androidx.appsupport.mediapicker.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls return this type.
 */
@SuppressWarnings("unchecked")
public final class MediaRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Overrides delegate to helpers, and the helpers call super rather than the override, so no
     * call recurses.
     */
    @Override
    public MediaRequestOptions sizeMultiplier(float aFloat) {
        return setSizeMultiplier(aFloat);
    }

    @Override
    public MediaRequestOptions override(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public MediaRequestOptions priority(Priority priority) {
        return setPriority(priority);
    }

    @Override
    public MediaRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return setDiskCacheStrategy(strategy);
    }

    @Override
    public MediaRequestOptions signature(Key key) {
        return setSignature(key);
    }

    /**
     * Raw parameters accept any option and value; setOption's generic signature binds them only
     * for direct callers.
     */
    @Override
    public MediaRequestOptions set(Option option, Object value) {
        return setOption(option, value);
    }

    /**
     * Forwarded to setTransformation, which is declared for Bitmap, with no runtime type check.
     */
    @Override
    public MediaRequestOptions transform(Transformation transformation) {
        return setTransformation(transformation);
    }

    @Override
    public MediaRequestOptions decode(Class aClass) {
        return setResourceClass(aClass);
    }

    @Override
    public MediaRequestOptions downsample(DownsampleStrategy strategy) {
        return setDownsampleStrategy(strategy);
    }

    /**
     * MediaRequestManager.setRequestOptions uses the same merge, through applyOther, to convert
     * plain options.
     */
    @Override
    public MediaRequestOptions apply(BaseRequestOptions other) {
        return applyOther(other);
    }

    @Override
    public MediaRequestOptions useAnimationPool(boolean b) {
        return setUseAnimation(b);
    }

    @Override
    public MediaRequestOptions fallback(int i) {
        return setFallbackResource(i);
    }

    @Override
    public MediaRequestOptions skipMemoryCache(boolean b) {
        return setSkipMemoryCache(b);
    }

    @Override
    public MediaRequestOptions placeholder(int i) {
        return setPlaceholderResource(i);
    }

    @Override
    public MediaRequestOptions error(int i) {
        return setErrorResource(i);
    }

    /**
     * dontTransform and circleCrop are overridden here but not on MediaRequestBuilder.
     */
    @Override
    public MediaRequestOptions dontTransform() {
        return setDontTransform();
    }

    @Override
    public MediaRequestOptions circleCrop() {
        return setCircleCrop();
    }

    @Override
    public MediaRequestOptions fitCenter() {
        return setFitCenter();
    }

    @Override
    public MediaRequestOptions centerInside() {
        return setCenterInside();
    }

    @Override
    public MediaRequestOptions centerCrop() {
        return setCenterCrop();
    }

    @Override
    public MediaRequestOptions dontAnimate() {
        return disableAnimation();
    }

    /**
     * Returns a copy through copyOptions.
     */
    @Override
    public MediaRequestOptions clone() {
        return copyOptions();
    }

    /**
     * From here on, each helper calls the superclass method and casts the result. On options with
     * auto-clone enabled, the superclass returns a modified clone instead of this, and the clone
     * still passes the cast because it keeps the runtime class.
     */
    public MediaRequestOptions setSizeMultiplier(float aFloat) {
        return (MediaRequestOptions) super.sizeMultiplier(aFloat);
    }

    public MediaRequestOptions setSkipMemoryCache(boolean b) {
        return (MediaRequestOptions) super.skipMemoryCache(b);
    }

    public MediaRequestOptions setDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (MediaRequestOptions) super.diskCacheStrategy(strategy);
    }

    public MediaRequestOptions setPriority(Priority priority) {
        return (MediaRequestOptions) super.priority(priority);
    }

    public MediaRequestOptions setErrorResource(int i) {
        return (MediaRequestOptions) super.error(i);
    }

    public MediaRequestOptions setPlaceholderResource(int i) {
        return (MediaRequestOptions) super.placeholder(i);
    }

    public MediaRequestOptions setFallbackResource(int i) {
        return (MediaRequestOptions) super.fallback(i);
    }

    public MediaRequestOptions setUseAnimation(boolean b) {
        return (MediaRequestOptions) super.useAnimationPool(b);
    }

    public MediaRequestOptions setOverrideSize(int width, int height) {
        return (MediaRequestOptions) super.override(width, height);
    }

    public MediaRequestOptions setSignature(Key key) {
        return (MediaRequestOptions) super.signature(key);
    }

    /**
     * Backs clone(); Object.clone keeps the runtime class, so the cast holds.
     */
    public MediaRequestOptions copyOptions() {
        return (MediaRequestOptions) super.clone();
    }

    /**
     * The type parameter T keeps the value matched to the option at compile time.
     */
    public <T> MediaRequestOptions setOption(Option<T> option, T value) {
        return (MediaRequestOptions) super.set(option, value);
    }

    public MediaRequestOptions setResourceClass(Class<?> aClass) {
        return (MediaRequestOptions) super.decode(aClass);
    }

    public MediaRequestOptions disableAnimation() {
        return (MediaRequestOptions) super.dontAnimate();
    }

    public MediaRequestOptions setDownsampleStrategy(DownsampleStrategy strategy) {
        return (MediaRequestOptions) super.downsample(strategy);
    }

    public MediaRequestOptions setCenterCrop() {
        return (MediaRequestOptions) super.centerCrop();
    }

    public MediaRequestOptions setCenterInside() {
        return (MediaRequestOptions) super.centerInside();
    }

    public MediaRequestOptions setFitCenter() {
        return (MediaRequestOptions) super.fitCenter();
    }

    /**
     * Declared for Bitmap transformations; values from the raw transform override reach it without
     * a check.
     */
    public MediaRequestOptions setTransformation(Transformation<Bitmap> transformation) {
        return (MediaRequestOptions) super.transform(transformation);
    }

    /**
     * Typed form of apply; it returns these options or, with auto-clone enabled, a modified copy.
     */
    public MediaRequestOptions applyOther(BaseRequestOptions<?> other) {
        return (MediaRequestOptions) super.apply(other);
    }

    public MediaRequestOptions setCircleCrop() {
        return (MediaRequestOptions) super.circleCrop();
    }

    public MediaRequestOptions setDontTransform() {
        return (MediaRequestOptions) super.dontTransform();
    }
}
