/*
 * Picks the grid's column count from the orientation. A landscape configuration gives
 * landscapeSpan, and any other orientation, including undefined, gives portraitSpan.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Column count of the media grid: one value in landscape, another in portrait.
 */
public class GridSpanCalculator {

    private final int landscapeSpan;
    private final int portraitSpan;

    public GridSpanCalculator(int landscapeSpan, int portraitSpan) {
        this.landscapeSpan = landscapeSpan;
        this.portraitSpan = portraitSpan;
    }

    public int getSpanCount(Context context) {
        return getSpanCountFor(context, context.getResources().getConfiguration());
    }

    /**
     * getSpanCount reads the context's current configuration; this form uses whichever
     * configuration the caller passes.
     */
    public int getSpanCountFor(Context context, Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapeSpan : portraitSpan;
    }
}
