package androidx.appsupport.madnetwork.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appsupport.madnetwork.ads.MadAdListener;
import androidx.appsupport.madnetwork.model.NativeMAdDetails;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppStoreUtil;

/**
 * The root of a house-ad layout. A tap on a registered view opens the ad's link and reports the
 * click; while paused, taps are ignored.
 */
public class NativeAdView extends FrameLayout {
    private final List<View> registeredViews = new ArrayList<>();
    private MediaView mediaView;
    private boolean paused;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerViews(List<View> views, final NativeMAdDetails details, final MadAdListener listener) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            registeredViews.add(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paused) {
                        return;
                    }
                    AppStoreUtil.openUri(getContext(), details.getClickUrl());
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
    }

    public void setMediaView(MediaView mediaView, Bitmap bitmap, NativeMAdDetails details) {
        this.mediaView = mediaView;
        if (mediaView != null) {
            mediaView.setImageBitmap(bitmap);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
        if (mediaView != null && mediaView.isAdRecycler()) {
            mediaView.setImageDrawable(null);
        }
    }
}
