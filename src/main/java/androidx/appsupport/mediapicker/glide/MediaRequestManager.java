/*
 * RequestManager subclass that hands out MediaRequestBuilder instances and stores its request
 * options as MediaRequestOptions. as and asBitmap forward to buildRequestBuilder and
 * buildBitmapRequest.
 */
package androidx.appsupport.mediapicker.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class MediaRequestManager extends RequestManager {

    public MediaRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public MediaRequestBuilder<Bitmap> asBitmap() {
        return buildBitmapRequest();
    }

    @Override
    public <ResourceType> MediaRequestBuilder<ResourceType> as(Class<ResourceType> resourceType) {
        return buildRequestBuilder(resourceType);
    }

    /**
     * Creates the subclass directly with this manager as owner, so every as(...) call yields a
     * MediaRequestBuilder.
     */
    public <ResourceType> MediaRequestBuilder<ResourceType> buildRequestBuilder(Class<ResourceType> resourceType) {
        // The superclass fields glide and context fill the glide and context arguments of the builder
        // constructor.
        return new MediaRequestBuilder<>(glide, this, resourceType, context);
    }

    public MediaRequestBuilder<Bitmap> buildBitmapRequest() {
        // The cast relies on the superclass asBitmap building its request through as, which this
        // class overrides.
        return (MediaRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options of another type are copied into a new MediaRequestOptions with applyOther, so a
        // plain RequestOptions with centerCrop becomes a MediaRequestOptions with centerCrop.
        if (options instanceof MediaRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new MediaRequestOptions().applyOther(options));
        }
    }
}
