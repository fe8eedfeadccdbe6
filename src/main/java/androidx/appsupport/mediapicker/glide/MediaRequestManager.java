package androidx.appsupport.mediapicker.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.i;
import com.bumptech.glide.j;

import unnamed.nq;
import unnamed.nv;
import unnamed.oq;

/**
 * Hands out MediaRequestBuilder instances and keeps stored options as MediaRequestOptions.
 */
public class MediaRequestManager extends j {

    public MediaRequestManager(com.bumptech.glide.c glide, nq lifecycle, nv treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public i b() {
        return buildBitmapRequest();
    }

    @Override
    public i b(Class resourceType) {
        return buildRequestBuilder(resourceType);
    }

    public <ResourceType> MediaRequestBuilder<ResourceType> buildRequestBuilder(Class<ResourceType> resourceType) {
        // The superclass fields a and b fill the glide and context arguments of the builder
        // constructor.
        return new MediaRequestBuilder<>(a, this, resourceType, b);
    }

    public MediaRequestBuilder<Bitmap> buildBitmapRequest() {
        // The cast throws ClassCastException unless the superclass returns a MediaRequestBuilder.
        return (MediaRequestBuilder<Bitmap>) super.b();
    }

    /**
     * Options of any other type are wrapped, so the superclass only ever receives
     * MediaRequestOptions.
     */
    @Override
    protected void a(oq options) {
        if (options instanceof MediaRequestOptions) {
            super.a(options);
        } else {
            super.a(new MediaRequestOptions().applyOther(options));
        }
    }
}
