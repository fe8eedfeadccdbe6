/*
 * RequestBuilder subclass whose fluent methods return MediaRequestBuilder, so chained calls keep
 * this type. Each overridden Glide method forwards to a named helper such as setPriority or
 * setModelPath, which calls the superclass version and casts the result back. MediaRequestManager
 * creates instances through buildRequestBuilder. The casts rely on the superclass returning this
 * builder or a clone, and Object.clone keeps the runtime class.
 */
package androidx.appsupport.mediapicker.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

import com.bumptech.glide.request.RequestListener;

/**
 * @see RequestBuilder
 */
@SuppressWarnings("unchecked")
public class MediaRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so builders come from MediaRequestManager in this package; the arguments
     * pass straight to RequestBuilder.
     */
    MediaRequestBuilder(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each override pairs with a helper: the override calls the helper, and the helper calls super
     * rather than this, so no call loops back into the override.
     */
    @Override
    public MediaRequestBuilder<TranscodeType> load(File file) {
        return setModelFile(file);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> load(Object model) {
        // Accepts any model, including the MediaFileKey for which MediaGlideModule registers a
        // loader.
        return setModel(model);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> load(String path) {
        return setModelPath(path);
    }

    /**
     * The raw parameter admits any RequestListener, and setListener receives it unchecked, so the
     * listener's type argument is never matched against TranscodeType.
     */
    @Override
    public MediaRequestBuilder<TranscodeType> listener(RequestListener listener) {
        return setListener(listener);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> sizeMultiplier(float aFloat) {
        return setSizeMultiplier(aFloat);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> override(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> priority(Priority priority) {
        return setPriority(priority);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return setDiskCacheStrategy(strategy);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> signature(Key key) {
        return setSignature(key);
    }

    /**
     * Raw Option and Object here; setOption ties the value type to the option only for callers
     * that use it directly.
     */
    @Override
    public MediaRequestBuilder<TranscodeType> set(Option option, Object value) {
        return setOption(option, value);
    }

    /**
     * A raw Transformation is forwarded to setTransformation, which is declared for Bitmap, with
     * no runtime type check.
     */
    @Override
    public MediaRequestBuilder<TranscodeType> transform(Transformation transformation) {
        return setTransformation(transformation);
    }

    /**
     * The resource class is forwarded unchecked to super.decode.
     */
    @Override
    public MediaRequestBuilder<TranscodeType> decode(Class aClass) {
        return setResourceClass(aClass);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return setDownsampleStrategy(strategy);
    }

    /**
     * Merges another options object into this builder's options through applyOther.
     */
    @Override
    public MediaRequestBuilder<TranscodeType> apply(BaseRequestOptions other) {
        return applyOther(other);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> useAnimationPool(boolean b) {
        return setUseAnimation(b);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> fallback(int i) {
        return setFallbackResource(i);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> skipMemoryCache(boolean b) {
        return setSkipMemoryCache(b);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> placeholder(int i) {
        return setPlaceholderResource(i);
    }

    /**
     * clone returns cloneBuilder, which uses super.clone().
     */
    @Override
    public MediaRequestBuilder<TranscodeType> clone() {
        return cloneBuilder();
    }

    @Override
    public MediaRequestBuilder<TranscodeType> error(int i) {
        return setErrorResource(i);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> fitCenter() {
        return setFitCenter();
    }

    @Override
    public MediaRequestBuilder<TranscodeType> centerInside() {
        return setCenterInside();
    }

    @Override
    public MediaRequestBuilder<TranscodeType> centerCrop() {
        return setCenterCrop();
    }

    @Override
    public MediaRequestBuilder<TranscodeType> dontAnimate() {
        return disableAnimation();
    }

    /**
     * From here on, each helper calls the superclass method directly and casts the returned
     * builder; the helper and the overridden Glide name have the same effect.
     */
    public MediaRequestBuilder<TranscodeType> setSizeMultiplier(float aFloat) {
        return (MediaRequestBuilder<TranscodeType>) super.sizeMultiplier(aFloat);
    }

    public MediaRequestBuilder<TranscodeType> setSkipMemoryCache(boolean b) {
        return (MediaRequestBuilder<TranscodeType>) super.skipMemoryCache(b);
    }

    public MediaRequestBuilder<TranscodeType> setDiskCacheStrategy(DiskCacheStrategy strategy) {
        return (MediaRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    public MediaRequestBuilder<TranscodeType> setPriority(Priority priority) {
        return (MediaRequestBuilder<TranscodeType>) super.priority(priority);
    }

    public MediaRequestBuilder<TranscodeType> setErrorResource(int i) {
        return (MediaRequestBuilder<TranscodeType>) super.error(i);
    }

    public MediaRequestBuilder<TranscodeType> setPlaceholderResource(int i) {
        return (MediaRequestBuilder<TranscodeType>) super.placeholder(i);
    }

    public MediaRequestBuilder<TranscodeType> setFallbackResource(int i) {
        return (MediaRequestBuilder<TranscodeType>) super.fallback(i);
    }

    public MediaRequestBuilder<TranscodeType> setUseAnimation(boolean b) {
        return (MediaRequestBuilder<TranscodeType>) super.useAnimationPool(b);
    }

    public MediaRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        return (MediaRequestBuilder<TranscodeType>) super.override(width, height);
    }

    public MediaRequestBuilder<TranscodeType> setSignature(Key key) {
        return (MediaRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * The type parameter Y keeps the value matched to the option at compile time.
     */
    public <Y> MediaRequestBuilder<TranscodeType> setOption(Option<Y> option, Y value) {
        return (MediaRequestBuilder<TranscodeType>) super.set(option, value);
    }

    public MediaRequestBuilder<TranscodeType> setResourceClass(Class<?> aClass) {
        return (MediaRequestBuilder<TranscodeType>) super.decode(aClass);
    }

    public MediaRequestBuilder<TranscodeType> disableAnimation() {
        return (MediaRequestBuilder<TranscodeType>) super.dontAnimate();
    }

    public MediaRequestBuilder<TranscodeType> setDownsampleStrategy(DownsampleStrategy strategy) {
        return (MediaRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    public MediaRequestBuilder<TranscodeType> setCenterCrop() {
        return (MediaRequestBuilder<TranscodeType>) super.centerCrop();
    }

    public MediaRequestBuilder<TranscodeType> setCenterInside() {
        return (MediaRequestBuilder<TranscodeType>) super.centerInside();
    }

    public MediaRequestBuilder<TranscodeType> setFitCenter() {
        return (MediaRequestBuilder<TranscodeType>) super.fitCenter();
    }

    /**
     * Declared for Bitmap transformations; values arriving through the raw transform override
     * reach it without a check.
     */
    public MediaRequestBuilder<TranscodeType> setTransformation(Transformation<Bitmap> transformation) {
        return (MediaRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    public MediaRequestBuilder<TranscodeType> applyOther(BaseRequestOptions<?> other) {
        return (MediaRequestBuilder<TranscodeType>) super.apply(other);
    }

    /**
     * Typed by TranscodeType here; the raw override above accepts any listener.
     */
    public MediaRequestBuilder<TranscodeType> setListener(RequestListener<TranscodeType> listener) {
        return (MediaRequestBuilder<TranscodeType>) super.listener(listener);
    }

    /**
     * setModel, setModelPath and setModelFile each use the matching superclass load overload.
     */
    public MediaRequestBuilder<TranscodeType> setModel(Object model) {
        return (MediaRequestBuilder<TranscodeType>) super.load(model);
    }

    public MediaRequestBuilder<TranscodeType> setModelPath(String path) {
        return (MediaRequestBuilder<TranscodeType>) super.load(path);
    }

    public MediaRequestBuilder<TranscodeType> setModelFile(File file) {
        return (MediaRequestBuilder<TranscodeType>) super.load(file);
    }

    /**
     * Copies through RequestBuilder.clone, and the copy keeps MediaRequestBuilder as its runtime
     * class, which the cast needs.
     */
    public MediaRequestBuilder<TranscodeType> cloneBuilder() {
        return (MediaRequestBuilder<TranscodeType>) super.clone();
    }
}
