/*
 * Checks that the update button on NewVersionActivity starts a view intent for this app's own
 * store page.
 */
package com.melveria.wabi.wad.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melveria.wabi.wad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewVersionActivityTest {

    @Test
    public void updateButtonOpensThisAppsStorePage() {
        NewVersionActivity activity = Robolectric.buildActivity(NewVersionActivity.class).setup().get();
        activity.findViewById(R.id.update_version_btn).performClick();
        // The click's work may be posted, so the looper idles before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page id is the running package name, not a resource string as for the companion
        // page.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }
}
