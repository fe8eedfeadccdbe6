package androidx.appsupport.mediapicker.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.g;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.l;

import unnamed.lu;
import unnamed.ol;
import unnamed.oq;

/**
 * Request options whose chained calls return this type.
 */
@SuppressWarnings("unchecked")
public final class MediaRequestOptions extends oq implements Cloneable {

    /**
     * The short-named overrides only forward to the named setters below, so chained calls keep the
     * MediaRequestOptions type.
     */
    @Override
    public MediaRequestOptions b(float aFloat) {
        return setSizeMultiplier(aFloat);
    }

    @Override
    public MediaRequestOptions b(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public MediaRequestOptions b(g g) {
        return setPriority(g);
    }

    @Override
    public MediaRequestOptions b(j strategy) {
        return setDiskCacheStrategy(strategy);
    }

    @Override
    public MediaRequestOptions b(com.bumptech.glide.load.f key) {
        return setSignature(key);
    }

    @Override
    public MediaRequestOptions b(com.bumptech.glide.load.g option, Object value) {
        return setOption(option, value);
    }

    @Override
    public MediaRequestOptions b(l transformation) {
        return setTransformation(transformation);
    }

    @Override
    public MediaRequestOptions b(Class aClass) {
        return setResourceClass(aClass);
    }

    @Override
    public MediaRequestOptions b(lu format) {
        return setDecodeFormat(format);
    }

    @Override
    public MediaRequestOptions b(ol other) {
        return applyOther(other);
    }

    @Override
    public MediaRequestOptions c(boolean b) {
        return setUseAnimation(b);
    }

    /**
     * Returns a copy through copyOptions rather than Object.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyOptions();
    }

    @Override
    public MediaRequestOptions d(int i) {
        return setFallbackResource(i);
    }

    @Override
    public MediaRequestOptions d(boolean b) {
        return setSkipMemoryCache(b);
    }

    @Override
    public MediaRequestOptions e(int i) {
        return setPlaceholderResource(i);
    }

    @Override
    public MediaRequestOptions f(int i) {
        return setErrorResource(i);
    }

    @Override
    public MediaRequestOptions h() {
        return setDontTransform();
    }

    @Override
    public MediaRequestOptions i() {
        return setCircleCrop();
    }

    @Override
    public MediaRequestOptions j() {
        return setFitCenter();
    }

    @Override
    public MediaRequestOptions k() {
        return setCenterInside();
    }

    @Override
    public MediaRequestOptions l() {
        return setCenterCrop();
    }

    @Override
    public MediaRequestOptions m() {
        return disableAnimation();
    }

    /**
     * Both n and clone end in copyOptions.
     */
    @Override
    public MediaRequestOptions n() {
        return copyOptions();
    }

    /**
     * Each named setter calls the superclass and casts the returned object. The cast throws
     * ClassCastException unless that object is a MediaRequestOptions.
     */
    public MediaRequestOptions setSizeMultiplier(float aFloat) {
        return (MediaRequestOptions) super.b(aFloat);
    }

    public MediaRequestOptions setSkipMemoryCache(boolean b) {
        return (MediaRequestOptions) super.d(b);
    }

    public MediaRequestOptions setDiskCacheStrategy(j strategy) {
        return (MediaRequestOptions) super.b(strategy);
    }

    public MediaRequestOptions setPriority(g g) {
        return (MediaRequestOptions) super.b(g);
    }

    public MediaRequestOptions setErrorResource(int i) {
        return (MediaRequestOptions) super.f(i);
    }

    public MediaRequestOptions setPlaceholderResource(int i) {
        return (MediaRequestOptions) super.e(i);
    }

    public MediaRequestOptions setFallbackResource(int i) {
        return (MediaRequestOptions) super.d(i);
    }

    public MediaRequestOptions setUseAnimation(boolean b) {
        return (MediaRequestOptions) super.c(b);
    }

    public MediaRequestOptions setOverrideSize(int width, int height) {
        return (MediaRequestOptions) super.b(width, height);
    }

    public MediaRequestOptions setSignature(com.bumptech.glide.load.f key) {
        return (MediaRequestOptions) super.b(key);
    }

    public MediaRequestOptions copyOptions() {
        return (MediaRequestOptions) super.n();
    }

    /**
     * The generic signature ties the value type to the option; the raw override above skips that
     * check.
     */
    public <T> MediaRequestOptions setOption(com.bumptech.glide.load.g<T> option, T value) {
        return (MediaRequestOptions) super.b(option, value);
    }

    public MediaRequestOptions setResourceClass(Class<?> aClass) {
        return (MediaRequestOptions) super.b(aClass);
    }

    public MediaRequestOptions disableAnimation() {
        return (MediaRequestOptions) super.m();
    }

    public MediaRequestOptions setDecodeFormat(lu format) {
        return (MediaRequestOptions) super.b(format);
    }

    public MediaRequestOptions setCenterCrop() {
        return (MediaRequestOptions) super.l();
    }

    public MediaRequestOptions setCenterInside() {
        return (MediaRequestOptions) super.k();
    }

    public MediaRequestOptions setFitCenter() {
        return (MediaRequestOptions) super.j();
    }

    /**
     * The Bitmap type is only enforced here; the raw override passes any transformation through.
     */
    public MediaRequestOptions setTransformation(l<Bitmap> transformation) {
        return (MediaRequestOptions) super.b(transformation);
    }

    /**
     * Used by MediaRequestManager to wrap option objects of other types.
     */
    public MediaRequestOptions applyOther(ol<?> other) {
        return (MediaRequestOptions) super.b(other);
    }

    public MediaRequestOptions setCircleCrop() {
        return (MediaRequestOptions) super.i();
    }

    public MediaRequestOptions setDontTransform() {
        return (MediaRequestOptions) super.h();
    }
}
