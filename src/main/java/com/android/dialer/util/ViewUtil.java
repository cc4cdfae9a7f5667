/*
 * Reads the configuration of the system resources through Resources.getSystem, so no Context is
 * needed.
 */
package com.android.dialer.util;

import android.content.res.Resources;

/**
 * Screen related helpers.
 */
public class ViewUtil {

    /**
     * A screen whose smallest side is at least 600dp counts as a tablet.
     */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
