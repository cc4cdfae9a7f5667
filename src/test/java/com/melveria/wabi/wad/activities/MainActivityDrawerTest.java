/*
 * Opens MainActivity's navigation drawer the way a user does and checks what each entry starts.
 * clickDrawerItem reveals the drawer through the toolbar button, steps the slide until it is open,
 * and clicks the row whose name matches a string resource. Every click is followed by a
 * main-looper idle, and nextStarted then takes the intent that click produced.
 */
package com.melveria.wabi.wad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.dialogs.ShareDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityDrawerTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets work posted during setup finish before tests look for the drawer and toolbar.
        idle();
    }

    @Test
    public void getAppRateAndFeedbackStartTheirIntents() {
        clickDrawerItem(R.string.action_get_wabi_app);
        assertEquals(GetWabiActivity.class.getName(), nextStarted().getComponent().getClassName());

        clickDrawerItem(R.string.rate_app);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate points at this app's own package, while feedback addresses the email taken from
        // resources.
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

        clickDrawerItem(R.string.send_feedback);
        Intent feedback = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), feedback.getDataString());
    }

    @Test
    public void shareShowsDialogWhoseButtonsStartEachChannel() {
        clickDrawerItem(R.string.share);
        // The share entry adds a ShareDialogFragment under the tag dialog, and its dialog is the
        // latest one shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ShareDialogFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        click(dialog.findViewById(R.id.share_email_btn));
        Intent email = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // Email uses SENDTO with a bare mailto: and carries the shared text, which includes this
        // app's package name.
        assertEquals("mailto:", email.getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        // Buttons and packages pair by index: each button must send to the package at the same
        // position.
        int[] buttons = {R.id.share_twitter_btn, R.id.share_facebook_btn, R.id.share_whatsapp_btn};
        String[] packages = {"com.twitter.android", "com.facebook.katana", "com.whatsapp"};
        for (int i = 0; i < buttons.length; i++) {
            click(dialog.findViewById(buttons[i]));
            Intent send = nextStarted();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
        }

        click(dialog.findViewById(R.id.share_general));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The general button wraps a plain SEND with no target package in a chooser.
        Intent general = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, general.getAction());
        assertNull(general.getPackage());
    }

    /**
     * Opens the drawer through the toolbar's menu button, unless it is open, and clicks the entry
     * showing the text nameRes.
     */
    private void clickDrawerItem(int nameRes) {
        // The drawer views use the material drawer library's ids, not the app's R.
        DrawerLayout layout = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
        if (!layout.isDrawerOpen(GravityCompat.START)) {
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // Every ImageButton in the toolbar is clicked; the navigation button is one of them.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();
                }
            }
            // Up to 100 steps of 16 ms, about 1.6 s of animation. Each step advances the looper
            // clock and calls computeScroll, through which the drawer settles, since nothing draws
            // frames here.
            for (int i = 0; i < 100 && !layout.isDrawerOpen(GravityCompat.START); i++) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                layout.computeScroll();
            }
            assertTrue(layout.isDrawerOpen(GravityCompat.START));
        }
        RecyclerView list = activity.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        String name = activity.getString(nameRes);
        // Only rows the RecyclerView has laid out as children are searched, so an entry out of
        // view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            // contentEquals compares the displayed text whatever CharSequence type it is.
            if (text != null && name.contentEquals(text.getText())) {
                click(list.getChildAt(i));
                return;
            }
        }
        fail("no drawer entry " + name);
    }

    /** Idles after the click, so the views' debouncer lets the next click through. */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Runs only tasks already due, without moving the clock on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes a started intent off the activity's list, or null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
