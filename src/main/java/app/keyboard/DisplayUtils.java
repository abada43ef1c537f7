/*
 * Display measures for the app's screens: dp to whole pixels on the context's display.
 */
package app.keyboard;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
