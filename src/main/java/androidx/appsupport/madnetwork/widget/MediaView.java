package androidx.appsupport.madnetwork.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the cover image of a house ad.
 */
public class MediaView extends AppCompatImageView {
    private boolean adRecycler;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With the recycler on, the image is let go when the ad view is destroyed. */
    public void setAdRecycler(boolean adRecycler) {
        this.adRecycler = adRecycler;
    }

    boolean isAdRecycler() {
        return adRecycler;
    }
}
