/*
 * Drives MainActivity under Robolectric to check when the rate-and-share prompt appears at
 * startup. Before each launch, usage counts and first-use time are written straight into the
 * "app_tracker" preferences, and then the test inspects the fragment tagged "dialog". The first
 * test takes one prompt through layout, a back press, its three buttons and a relaunch. The second
 * calls StartupDialogsHelper repeatedly on one fragment manager, so each call's outcome depends on
 * which stages earlier calls in the same test have already used up.
 */
package com.melveria.wabi.wad.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.activities.MainActivity;
import com.melveria.wabi.wad.modules.app_tracker.AppTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoveUsDialogTest {

    /**
     * HOUR serves as a margin on either side of a day boundary: DAY - HOUR is just under one day,
     * and DAY + HOUR is just over it.
     */
    private static final long DAY = DateUtils.DAY_IN_MILLIS;
    private static final long HOUR = DateUtils.HOUR_IN_MILLIS;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsOnThirdStartAfterADayAndOnlyOnce() {
        // MainActivity tracks this start itself: the third use.
        setUsage(2, DAY + HOUR);
        // setup() takes the activity through create, start and resume, so the startup check has
        // already run and counted this launch by the time startMain returns.
        MainActivity activity = startMain();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The prompt is looked up by the shared "dialog" tag, which ShareDialogFragment also takes
        // later in this test.
        assertTrue(fm.findFragmentByTag("dialog") instanceof LoveUsDialogFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Measured with real text (native graphics) on the default phone-sized screen.
        View window = dialog.getWindow().getDecorView();
        // Each control must have a nonzero height and must end within the decor view's height, so
        // no part of the prompt is pushed below the window.
        for (int id : new int[] {R.id.love_us_title, R.id.love_us_message, R.id.rate_app_btn,
                R.id.share_app_btn, R.id.done}) {
            View view = dialog.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.getHeight() > 0);
            assertTrue(at[1] + view.getHeight() <= window.getHeight());
        }

        // A back press leaves the prompt showing, so back does not dismiss it.
        dialog.onBackPressed();
        idle();
        assertTrue(dialog.isShowing());

        click(dialog.findViewById(R.id.rate_app_btn));
        // getNextStartedActivity pops the intent that the rate button started: ACTION_VIEW on the
        // store details URI built from this package name.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

        click(dialog.findViewById(R.id.share_app_btn));
        // After share, the tag resolves to ShareDialogFragment while the prompt's own Dialog is
        // still up underneath.
        assertTrue(fm.findFragmentByTag("dialog") instanceof ShareDialogFragment);
        assertTrue(dialog.isShowing());

        click(dialog.findViewById(R.id.done));
        assertFalse(dialog.isShowing());
        // Done both dismisses the dialog and removes the prompt's fragment from the manager, not
        // just hides it.
        for (Fragment fragment : fm.getFragments()) {
            assertFalse(fragment instanceof LoveUsDialogFragment);
        }

        // A second launch finds nothing under the tag, so the prompt appears only once.
        assertNull(startMain().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void eachStageNeedsItsUsesAndDaysAndShowsOnce() {
        // A launch with no usage written shows no prompt.
        FragmentManager fm = startMain().getSupportFragmentManager();
        assertNull(fm.findFragmentByTag("dialog"));

        // The assertions fix the rules. 2 uses is too few even after 30 days. 3 uses at DAY - HOUR
        // is too soon. 30 uses at 30 days meets both stages, yet only the first is taken. 6 uses
        // falls short of the second stage. 7 uses needs more than 14 days. The final call shows
        // nothing because both stages are spent.
        assertFalse(shows(fm, 2, 30 * DAY));
        assertFalse(shows(fm, 3, DAY - HOUR));
        // Both stages are due: one call shows the first only.
        assertTrue(shows(fm, 30, 30 * DAY));
        assertFalse(shows(fm, 6, 30 * DAY));
        assertFalse(shows(fm, 7, 14 * DAY - HOUR));
        assertTrue(shows(fm, 7, 14 * DAY + HOUR));
        assertFalse(shows(fm, 30, 60 * DAY));
    }

    /** Runs the startup check with the given usage and closes any dialog it showed. */
    private boolean shows(FragmentManager fm, int uses, long sinceFirstUse) {
        // A fresh StartupDialogsHelper over a new AppTracker reads the values just written.
        // executePendingTransactions makes the commit visible to findFragmentByTag. Removing the
        // shown fragment with commitNow frees the tag for the next call. A fragment other than the
        // prompt under the tag counts as not shown.
        setUsage(uses, sinceFirstUse);
        new StartupDialogsHelper(new AppTracker(app)).showStartupDialogs(fm);
        fm.executePendingTransactions();
        Fragment shown = fm.findFragmentByTag("dialog");
        if (shown != null) {
            fm.beginTransaction().remove(shown).commitNow();
        }
        return shown instanceof LoveUsDialogFragment;
    }

    private void setUsage(int uses, long sinceFirstUse) {
        // commit() writes synchronously, so a tracker built right after sees the values.
        // first_usage_time is stored as now minus the given age, e.g. now - (DAY + HOUR).
        app.getSharedPreferences("app_tracker", Context.MODE_PRIVATE).edit()
                .putInt("usage_count", uses)
                .putLong("first_usage_time", System.currentTimeMillis() - sinceFirstUse)
                .commit();
    }

    private static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Idles after the click, so the views' debouncer lets the next click through. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs every task already queued on the paused main looper, such as fragment transactions
        // posted by a click or a launch.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
