/*
 * Checks the links opened for the store page, Twitter and Facebook when only a browser is
 * installed. One fake browser activity is registered for https VIEW intents, and Robolectric's
 * activity check is turned on, so a started intent must resolve to some activity. Each started
 * intent is then read back, in order, from the activity's shadow.
 */
package com.melveria.wabi.wad.util.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melveria.wabi.wad.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void storeTwitterAndFacebookOpenInTheBrowserWithoutTheirApps() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it is ready before shareViaFacebook uses it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
        // With this on, Robolectric throws ActivityNotFoundException for an intent no activity
        // resolves, so the https links must resolve to the browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The shared link names this app's own package, unlike the store page opened just below.
        String storeLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

        IntentUtils.openAppStorePage(activity, "com.example", "&referrer=x");
        // The referrer is appended as given, right after the id.
        assertEquals("https://play.google.com/store/apps/details?id=com.example&referrer=x",
                shadowOf(activity).getNextStartedActivity().getDataString());

        ShareUtils.shareViaTwitter(activity);
        Uri tweet = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("twitter.com", tweet.getHost());
        assertEquals("/intent/tweet", tweet.getPath());
        // Only the end of the tweet text is fixed: it must finish with the store link.
        assertTrue(tweet.getQueryParameter("text").endsWith(storeLink));

        ShareUtils.shareViaFacebook(fragment);
        Uri sharer = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("www.facebook.com", sharer.getHost());
        // The Facebook sharer gets exactly the store link in its u parameter.
        assertEquals(storeLink, sharer.getQueryParameter("u"));
    }
}
