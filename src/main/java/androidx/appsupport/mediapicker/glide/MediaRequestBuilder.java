package androidx.appsupport.mediapicker.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.g;
import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.l;

import java.io.File;

import unnamed.lu;
import unnamed.ol;
import unnamed.op;

/**
 * @see i
 */
@SuppressWarnings("unchecked")
public class MediaRequestBuilder<TranscodeType> extends i implements Cloneable {

    /**
     * Package-private, so builders are created inside this package, as MediaRequestManager does.
     */
    MediaRequestBuilder(com.bumptech.glide.c glide, com.bumptech.glide.j requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The short-named overrides only forward to the named methods below, so chained calls keep
     * returning MediaRequestBuilder.
     */
    @Override
    public MediaRequestBuilder<TranscodeType> b(File file) {
        return setModelFile(file);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(Object model) {
        return setModel(model);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(String path) {
        return setModelPath(path);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(op target) {
        return setTarget(target);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(float aFloat) {
        return setSizeMultiplier(aFloat);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(g g) {
        return setPriority(g);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(j strategy) {
        return setDiskCacheStrategy(strategy);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(com.bumptech.glide.load.f key) {
        return setSignature(key);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(com.bumptech.glide.load.g option, Object value) {
        return setOption(option, value);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(l transformation) {
        return setTransformation(transformation);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(Class aClass) {
        return setResourceClass(aClass);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(lu format) {
        return setDecodeFormat(format);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> b(ol other) {
        return applyOther(other);
    }

    /**
     * Both b(ol) and c(ol) end in applyOther, which calls super.c; the superclass b(ol) is not
     * reached through this class.
     */
    @Override
    public MediaRequestBuilder<TranscodeType> c(ol other) {
        return applyOther(other);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> c(boolean b) {
        return setUseAnimation(b);
    }

    /**
     * clone, f() and n() all return cloneBuilder, which uses super.f().
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    @Override
    public MediaRequestBuilder<TranscodeType> d(int i) {
        return setFallbackResource(i);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> d(boolean b) {
        return setSkipMemoryCache(b);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> e(int i) {
        return setPlaceholderResource(i);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> f() {
        return cloneBuilder();
    }

    @Override
    public MediaRequestBuilder<TranscodeType> f(int i) {
        return setErrorResource(i);
    }

    @Override
    public MediaRequestBuilder<TranscodeType> j() {
        return setFitCenter();
    }

    @Override
    public MediaRequestBuilder<TranscodeType> k() {
        return setCenterInside();
    }

    @Override
    public MediaRequestBuilder<TranscodeType> l() {
        return setCenterCrop();
    }

    @Override
    public MediaRequestBuilder<TranscodeType> m() {
        return disableAnimation();
    }

    @Override
    public MediaRequestBuilder<TranscodeType> n() {
        return cloneBuilder();
    }

    /**
     * Each named method casts the superclass result. The cast throws ClassCastException unless
     * that object is a MediaRequestBuilder.
     */
    public MediaRequestBuilder<TranscodeType> setSizeMultiplier(float aFloat) {
        return (MediaRequestBuilder<TranscodeType>) super.b(aFloat);
    }

    public MediaRequestBuilder<TranscodeType> setSkipMemoryCache(boolean b) {
        return (MediaRequestBuilder<TranscodeType>) super.d(b);
    }

    public MediaRequestBuilder<TranscodeType> setDiskCacheStrategy(j strategy) {
        return (MediaRequestBuilder<TranscodeType>) super.b(strategy);
    }

    public MediaRequestBuilder<TranscodeType> setPriority(g g) {
        return (MediaRequestBuilder<TranscodeType>) super.b(g);
    }

    public MediaRequestBuilder<TranscodeType> setErrorResource(int i) {
        return (MediaRequestBuilder<TranscodeType>) super.f(i);
    }

    public MediaRequestBuilder<TranscodeType> setPlaceholderResource(int i) {
        return (MediaRequestBuilder<TranscodeType>) super.e(i);
    }

    public MediaRequestBuilder<TranscodeType> setFallbackResource(int i) {
        return (MediaRequestBuilder<TranscodeType>) super.d(i);
    }

    public MediaRequestBuilder<TranscodeType> setUseAnimation(boolean b) {
        return (MediaRequestBuilder<TranscodeType>) super.c(b);
    }

    public MediaRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        return (MediaRequestBuilder<TranscodeType>) super.b(width, height);
    }

    public MediaRequestBuilder<TranscodeType> setSignature(com.bumptech.glide.load.f key) {
        return (MediaRequestBuilder<TranscodeType>) super.b(key);
    }

    public <Y> MediaRequestBuilder<TranscodeType> setOption(com.bumptech.glide.load.g<Y> option, Y value) {
        return (MediaRequestBuilder<TranscodeType>) super.b(option, value);
    }

    public MediaRequestBuilder<TranscodeType> setResourceClass(Class<?> aClass) {
        return (MediaRequestBuilder<TranscodeType>) super.b(aClass);
    }

    public MediaRequestBuilder<TranscodeType> disableAnimation() {
        return (MediaRequestBuilder<TranscodeType>) super.m();
    }

    public MediaRequestBuilder<TranscodeType> setDecodeFormat(lu format) {
        return (MediaRequestBuilder<TranscodeType>) super.b(format);
    }

    public MediaRequestBuilder<TranscodeType> setCenterCrop() {
        return (MediaRequestBuilder<TranscodeType>) super.l();
    }

    public MediaRequestBuilder<TranscodeType> setCenterInside() {
        return (MediaRequestBuilder<TranscodeType>) super.k();
    }

    public MediaRequestBuilder<TranscodeType> setFitCenter() {
        return (MediaRequestBuilder<TranscodeType>) super.j();
    }

    public MediaRequestBuilder<TranscodeType> setTransformation(l<Bitmap> transformation) {
        return (MediaRequestBuilder<TranscodeType>) super.b(transformation);
    }

    public MediaRequestBuilder<TranscodeType> applyOther(ol<?> other) {
        return (MediaRequestBuilder<TranscodeType>) super.c(other);
    }

    /**
     * Typed by TranscodeType here; the raw override above accepts any target.
     */
    public MediaRequestBuilder<TranscodeType> setTarget(op<TranscodeType> target) {
        return (MediaRequestBuilder<TranscodeType>) super.b(target);
    }

    /**
     * setModel, setModelPath and setModelFile each use the matching superclass b overload.
     */
    public MediaRequestBuilder<TranscodeType> setModel(Object model) {
        return (MediaRequestBuilder<TranscodeType>) super.b(model);
    }

    public MediaRequestBuilder<TranscodeType> setModelPath(String path) {
        return (MediaRequestBuilder<TranscodeType>) super.b(path);
    }

    public MediaRequestBuilder<TranscodeType> setModelFile(File file) {
        return (MediaRequestBuilder<TranscodeType>) super.b(file);
    }

    public MediaRequestBuilder<TranscodeType> cloneBuilder() {
        return (MediaRequestBuilder<TranscodeType>) super.f();
    }
}
