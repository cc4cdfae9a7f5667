/*
 * Drives a started dialpad through package-added and package-removed broadcasts and checks which
 * WhatsApp buttons and the gap between them are shown. The MainActivityTest helpers start the app,
 * add packages to Robolectric's package manager and run pending main-looper work. Each install or
 * removal is followed by its broadcast before the views are checked.
 */
package com.melveria.wabi.wad.modules.whatsapp;

import static com.melveria.wabi.wad.activities.MainActivityTest.app;
import static com.melveria.wabi.wad.activities.MainActivityTest.idle;
import static com.melveria.wabi.wad.activities.MainActivityTest.install;
import static com.melveria.wabi.wad.activities.MainActivityTest.openDialpad;
import static com.melveria.wabi.wad.activities.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melveria.wabi.wad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WAAvailabilityTest {

    @Test
    public void packageChangesShowEachButtonAndTheGapOnlyWhenBothInstalled() {
        View dialpad = openDialpad(start()).getView();
        // Nothing is installed yet, so neither button nor the gap shows.
        assertButtons(dialpad, false, false, false);

        install("com.whatsapp");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.whatsapp");
        assertButtons(dialpad, true, false, false);

        install("com.whatsapp.w4b");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.whatsapp.w4b");
        // The gap shows only once both packages are present.
        assertButtons(dialpad, true, true, true);

        // Removal goes through the shadow package manager directly, since the install helper only
        // adds packages.
        shadowOf(app().getPackageManager()).removePackage("com.whatsapp");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.whatsapp");
        assertButtons(dialpad, false, true, false);
    }

    private static void broadcast(String action, String packageName) {
        // The "package:" data URI is how package broadcasts name their package, and idle() lets
        // the receivers run before the views are checked.
        app().sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        idle();
    }

    private static void assertButtons(View dialpad, boolean wa, boolean wab, boolean gap) {
        // isShown is true only when the view and all its ancestors are visible, so a hidden parent
        // also fails these checks.
        assertEquals(wa, dialpad.findViewById(R.id.dialpad_wa_floating_action_button).isShown());
        assertEquals(wab, dialpad.findViewById(R.id.dialpad_wab_floating_action_button).isShown());
        assertEquals(gap, dialpad.findViewById(R.id.buttons_gap).isShown());
    }
}
