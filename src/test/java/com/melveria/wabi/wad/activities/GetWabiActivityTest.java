/*
 * Checks that both the get-app button and the app card on GetWabiActivity start a view intent for
 * the companion's store page, with a percent-encoded referrer.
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
public class GetWabiActivityTest {

    @Test
    public void buttonAndCardOpenTheCompanionStorePageWithReferrer() {
        GetWabiActivity activity = Robolectric.buildActivity(GetWabiActivity.class).setup().get();
        // The referrer value is itself encoded, so %3D and %26 are = and & inside it and do not
        // split the outer query.
        String page = "market://details?id=" + activity.getString(R.string.wabi_package)
                + "&referrer=utm_source%3Dwadialer%26utm_medium%3Dget_wabi_page";
        // Each pass reads the intent its own click started, so a view that starts nothing fails on
        // a null intent.
        for (int id : new int[]{R.id.get_app_btn, R.id.app_card}) {
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(page, intent.getDataString());
        }
    }
}
