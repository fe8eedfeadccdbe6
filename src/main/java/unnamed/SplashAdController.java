package unnamed;

import android.content.Context;

/**
 * The controller of the splash screen; the splash screen gives it its own network order.
 */
public class SplashAdController extends DefaultAdController {

    public SplashAdController(Context context) {
        super(context);
    }
}
