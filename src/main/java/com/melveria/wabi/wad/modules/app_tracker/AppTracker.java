/*
 * Each track() adds one to a stored counter, and the first one also stamps the time. Both values
 * sit in SharedPreferences, so they survive restarts. Readers see a change at once, because
 * apply() updates the in-memory copy before the disk write.
 */
package com.melveria.wabi.wad.modules.app_tracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's uses and remembers when the first one happened, in its own preferences file.
 */
public class AppTracker {

    private static final String PREFS_NAME = "app_tracker";
    private static final String KEY_USAGE_COUNT = "usage_count";
    private static final String KEY_FIRST_USAGE_TIME = "first_usage_time";

    private final SharedPreferences preferences;

    public AppTracker(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Records one use now; the first call also stores the first-use time.
     */
    public void track() {
        final SharedPreferences.Editor editor = preferences.edit();
        // Reads the old count before this edit, so after three calls the stored value is 3.
        editor.putInt(KEY_USAGE_COUNT, getUsageCount() + 1);
        // Written only when the key is absent, so later calls never move the first-use time
        // forward.
        if (!preferences.contains(KEY_FIRST_USAGE_TIME)) {
            editor.putLong(KEY_FIRST_USAGE_TIME, System.currentTimeMillis());
        }
        // apply() updates the in-memory values at once and writes the file in the background. The
        // next getUsageCount therefore already sees the new count.
        editor.apply();
    }

    /**
     * 0 before the first track().
     */
    public int getUsageCount() {
        return preferences.getInt(KEY_USAGE_COUNT, 0);
    }

    /**
     * Epoch milliseconds of the first track(); before that, the current time, so no time seems to
     * have passed since the first use.
     */
    public long getFirstUsageTime() {
        // Because of this default, a caller that subtracts the result from the current time gets
        // about 0 before the first track().
        return preferences.getLong(KEY_FIRST_USAGE_TIME, System.currentTimeMillis());
    }
}
