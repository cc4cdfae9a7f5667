/*
 * Static helpers that read display metrics, for the screen size and for converting dp to pixels.
 */
package com.melveria.wabi.wad.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The screen's width and height in pixels, as {width, height}.
     */
    public static int[] getScreenSize(Context context) {
        // The sizes follow the current orientation, so width and height swap when the screen
        // rotates.
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Converts density-independent pixels to pixels with the screen's density, rounded; negative
     * values stay negative.
     */
    public static int dpToPx(int dp) {
        // Reads the system resources rather than a context's, so no context is needed. For
        // example, 10 dp at density 2.625 gives round(26.25) = 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
