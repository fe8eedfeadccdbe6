/*
 * Holds one shared, mutable static mode value that starts at 0.
 */
package unnamed;

import android.annotation.SuppressLint;

@SuppressLint("ClickableViewAccessibility")
public class ViewConstants {
    public static int mode = 0;
}
