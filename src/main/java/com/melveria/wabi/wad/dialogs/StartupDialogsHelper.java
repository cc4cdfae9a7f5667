package com.melveria.wabi.wad.dialogs;

import android.text.format.DateUtils;

import androidx.fragment.app.FragmentManager;

import com.melveria.wabi.wad.modules.app_tracker.AppTracker;

import java.util.Date;

import jonathanfinerty.once.Once;

public class StartupDialogsHelper {

    private final AppTracker appTracker;

    public StartupDialogsHelper(AppTracker appTracker) {
        this.appTracker = appTracker;
    }

    /**
     * Shows the love-us dialog once after at least 3 uses and more than a day since the first use,
     * and a second time after at least 7 uses and more than two weeks since the first use.
     */
    public void showStartupDialogs(FragmentManager fragmentManager) {
        long now = new Date().getTime();
        // Example: 3 uses with the first 25 hours ago gives 90,000,000 ms, above DAY_IN_MILLIS
        // (86,400,000). Because of the else, one call never shows both dialogs.
        if (!Once.beenDone("LOVE_US_SHOWN_1") && (appTracker.getUsageCount() >= 3) && ((now - appTracker.getFirstUsageTime()) > DateUtils.DAY_IN_MILLIS)) {
            showLoveUsDialog(fragmentManager);
            Once.markDone("LOVE_US_SHOWN_1");
        }
        else if (!Once.beenDone("LOVE_US_SHOWN_2") && (appTracker.getUsageCount() >= 7) && ((now - appTracker.getFirstUsageTime()) > (14 * DateUtils.DAY_IN_MILLIS))) {
            showLoveUsDialog(fragmentManager);
            Once.markDone("LOVE_US_SHOWN_2");
        }
    }

    private void showLoveUsDialog(FragmentManager fragmentManager) {
        LoveUsDialogFragment frag = LoveUsDialogFragment.newInstance();
        frag.showDialog(fragmentManager);
    }

}
