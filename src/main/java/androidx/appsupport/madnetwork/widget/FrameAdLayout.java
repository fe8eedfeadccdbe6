package androidx.appsupport.madnetwork.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An ad slot of two layers: the template view below holds the house ad, the monetize view on top
 * holds a network ad, which covers the house ad once it loads.
 */
public class FrameAdLayout extends FrameLayout {
    private final FrameLayout templateView;
    private final FrameLayout monetizeView;

    public FrameAdLayout(Context context) {
        this(context, null);
    }

    public FrameAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        templateView = new FrameLayout(context);
        monetizeView = new FrameLayout(context);
        addView(templateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(monetizeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ViewGroup getTemplateView() {
        return templateView;
    }

    public ViewGroup getMonetizeView() {
        return monetizeView;
    }
}
